/*
 * Stand-in for the patched Flora-2 Java API source (PrologFlora.java) that the planner installer
 * downloads (download stand-in stubs/ida-downloads); the installation compiles it into
 * flora2/java/flora2java.jar. Nothing calls it.
 */
package net.sourceforge.flora.javaAPI.src;

public class PrologFlora {
}
