/*
 * Holds a two-number version along with its display text and folder name; ordering and equality
 * look only at the two numbers, first part before second.
 */
package ch.uzh.ifi.ddis.ida.installer.impl;

public class Version implements Comparable<Version> {
	private int firstPart;
	private int secondPart;
	
	private String stringVersion;
	private String folderName;
	
	public Version(int firstPart, int secondPart,String stringVersion, String folderName) {
		this.firstPart = firstPart;
		this.secondPart = secondPart;
		this.stringVersion = stringVersion;
		this.folderName = folderName;
	}


	public String getStringVersion() {
		return this.stringVersion;
	}

	public int getFirstPart() {
		return firstPart;
	}


	public int getSecondPart() {
		return secondPart;
	}

	public String getFolderName() {
		return folderName;
	}

	@Override
	public int compareTo(Version o) {
		if(firstPart < o.getFirstPart()) return -1;
		if(firstPart > o.getFirstPart()) return 1;
		if(secondPart < o.getSecondPart()) return -1;
		if(secondPart == o.getSecondPart()) return 0;
		return 1;
	}
	
	@Override
	public boolean equals(Object o){
		if(!(o instanceof Version))return false;
		Version v1 = (Version)o;
		if(this.firstPart == v1.getFirstPart() && this.secondPart == v1.getSecondPart()) return true;
		return false;
	}

}
