/*
 * Declares an empty package object for the antlr subpackage, with no members.
 */
package ch.uzh.ifi.seal.lisa

package object antlr
