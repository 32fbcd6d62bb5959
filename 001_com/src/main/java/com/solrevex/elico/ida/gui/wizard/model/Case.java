/*
 * Mutable holder that pairs a score with a repository location string; both values can be replaced
 * after construction through their setters.
 */
package com.solrevex.elico.ida.gui.wizard.model;

public class Case {

	private double score;
	private String repositoryLocation;

	public Case(double score, String repositoryLocation) {
		this.score = score;
		this.repositoryLocation = repositoryLocation;
	}

	public void setRepositoryLocation(String repositoryLocation) {
		this.repositoryLocation = repositoryLocation;
	}

	public String getRepositoryLocation() {
		return this.repositoryLocation;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public double getScore() {
		return this.score;
	}

}
