/*
 * Detects code clones by hashing syntax subtrees. Leaves start a hash from their canonical
 * identifier, and HashPacket adds each child's hash and weight into its parent, which then adds
 * its own hash inside allChildren. Classes, methods, anonymous methods and statements of weight
 * above 5 get filtered edges to and from a vertex named after their summed hash, so subtrees with
 * equal sums meet there. CodeClonePacket records each (vertex id, identifier) pair at that vertex.
 */
package ch.uzh.ifi.seal.lisa.module.analysis

import ch.uzh.ifi.seal.lisa.core._
import ch.uzh.ifi.seal.lisa.core.computation._
import ch.uzh.ifi.seal.lisa.core.public.{ Analysis, AnalysisPacket }

import NameAnalysis._
import CodeCloneAnalysis._

object HashVertex extends Domain

object TreeHashingAnalysis extends Analysis with ChildCountHelper {

  /**
   * h sums identifier hashes over a subtree; w counts the vertices in it whose hash was nonzero.
   */
  case class Hash(persist: Boolean, h: Int, w: Int) extends Data {
    def this() = this(false, 0, 0)
  }

  /**
   * Removes every run of non-letter, non-digit characters and lowercases, so "my_Var2" becomes
   * "myvar2".
   */
  private def canonicalString(in: String) = in.replaceAll("[^\\p{L}\\p{Nd}]+", "").toLowerCase

  override def start: Strategy = implicit domain => { state =>
    if (leaf(state)) {
      val hash =
        if (state.is('class, 'method, 'fork, 'variable, 'parameter))
          createHash(state)
        else
          0

      val weight =
        // A zero hash adds no weight, so only hashed kinds count toward subtree size.
        if (hash != 0)
          1
        else
          0

      state +
        Hash(persist = false, hash, weight) !
        new HashPacket(Hash(persist = false, hash, weight))
    } else {
      state
    }
  }

  class HashPacket(incoming: Hash) extends AnalysisPacket {
    override def collectEdit: Strategy = implicit domain => { state =>

      val existing = state[Hash]
      // Adds the incoming child's sums to what earlier children contributed.
      val newState = state + Hash(persist = false, existing.h + incoming.h, existing.w + incoming.w)

      allChildren[Hash](state, newState) {

        val hash =
          if (state.is('class, 'method, 'anonMethod, 'fork, 'variable, 'parameter))
            createHash(state)
          else
            0

        val weight =
          if (hash != 0)
            1
          else
            0

        // subtree hashing
        val hashed = Hash(persist = false, newState[Hash].h + hash, newState[Hash].w + weight)
        val hashedState = newState + hashed

        val edited =
          // A statement of summed weight 6 gets a hash vertex, one of weight 5 does not; classes,
          // methods and anonymous methods always do.
          if ((state.is('statement) && hashed.w > 5) ||
            state.is('class, 'method, 'anonMethod)) {
            // Equal sums give equal ids, e.g. h = -42 gives "treehash/-42".
            val hashVertexId: String = "treehash/" + hashed.h.toString

            val thisVertexId = state[Identifier].i

            // only clone packets travel along the edges to and from the hash vertex
            val filter: AnalysisPacket => Boolean = {
              case _: CodeClonePacket => true
              case _ => false
            }
            val edgeTo = FilteringEdge("clonesAt", hashVertexId, filter)
            val edgeFrom = FilteringEdge("clone", thisVertexId, filter)

            hashedState %
              VertexAddition(hashVertexId, HashVertex) %
              EdgeAddition(thisVertexId, edgeTo) %
              EdgeAddition(hashVertexId, edgeFrom)
          } else
            hashedState

        (edited !
          new HashPacket(hashed)) *
          new CodeClonePacket(state[Identifier].i, getIdentifier(state))

      }

    }
  }

  private def createHash(state: AnalysisState)(implicit domain: Domain): Int = canonicalString(getIdentifier(state)).hashCode()

  private def getIdentifier(state: AnalysisState)(implicit domain: Domain): String =
    if (state.is('class, 'method, 'anonMethod, 'variable, 'parameter)) {
      state[Name].name
    } else if (state.is('ifStat)) {
      "i"
    } else if (state.is('whileStat)) {
      "w"
    } else if (state.is('forStat)) {
      "f"
    } else {
      // Kinds without a name or a single-letter code, 'fork included, fall back to their type
      // label.
      state[TypeLabel].t
    }

}

object CodeCloneAnalysis extends Analysis with ChildCountHelper {

  case class CodeClone(persist: Boolean, clones: List[(String, String)]) extends Data {
    def this() = this(false, Nil)
  }

  class CodeClonePacket(vertexId: String, identifier: String) extends AnalysisPacket {
    override def collect: Strategy = implicit domain => { state =>
      if (domain is HashVertex) {
        val clones = (vertexId, identifier) :: state[CodeClone].clones
        // The first arrival leaves one entry and is not persisted; a second makes two and
        // persists.
        val persist = clones.size > 1
        state +
          CodeClone(persist, clones)
      } else
        state
    }
  }

}
