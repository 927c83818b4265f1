package bytestring

import pm.d_2
import pm.o_2
import pm.s_2

public val HEX_DIGITS: ByteArray = "0123456789abcdef".toByteArray()

/**
 * newline is the index of the terminating byte. For "ab\r\n" (newline 3), this reads "ab" and
 * skips two bytes.
 */
public fun d_2.readUtf8Line(newline: Long): String {
    // The newline > 0 check keeps the lookbehind from reading index -1.
    return if (newline > 0 && i(newline - 1) == '\r'.code.toByte()) {
        val result = C(newline - 1, bl.a_2.b)
        skip(2)
        result
    } else {
        val result = C(newline, bl.a_2.b)
        skip(1)
        result
    }
}

/**
 * Returns the index of the longest option matching the buffer's start. When the input runs out
 * before a match is decided, it returns -2 if selectTruncated is set.
 */
public fun d_2.selectPrefix(options: o_2, selectTruncated: Boolean): Int {
    // For an empty buffer the result is -2 when selectTruncated is set, otherwise -1.
    val headSegment = this.a_5 ?: return if (selectTruncated) -2 else -1

    var s: s_2? = headSegment
    var data: ByteArray = headSegment.a
    var pos: Int = headSegment.b
    var limit: Int = headSegment.c

    var triePos = 0
    val trie = options.b

    var prefixIndex = -1

    navigate@ while (true) {
        // Each trie node starts with a pair: the node header, then a prefix index (-1 means none
        // ends here).
        val node = trie[triePos++]
        val possiblePrefixIndex = trie[triePos++]

        if (possiblePrefixIndex != -1) {
            prefixIndex = possiblePrefixIndex
        }

        // Fail if we've exhausted all data.
        if (s == null) break

        var nextStep = -1
        if (node < 0) {
            // Scan through a span of bytes, all of which must match.
            val scanOrSelectCount = -1 * node
            val trieLimit = triePos + scanOrSelectCount
            while (true) {
                // The mask keeps the byte in 0..255 so it matches the unsigned values stored in
                // the trie.
                val byte = data[pos++].toInt() and 0xff
                if (byte != trie[triePos++]) {
                    // Mismatch: return the longest prefix matched so far.
                    return prefixIndex
                }
                val scanByteLimit = triePos == trieLimit

                // Move on to the next segment once this one is consumed.
                if (pos == limit) {
                    // Segments form a circular list through f, so this never yields null; the head
                    // is reached again after the last segment.
                    s = s!!.f!!
                    pos = s.b
                    limit = s.c
                    data = s.a

                    // Back at the head segment: all data has been read.
                    if (s === headSegment) {
                        // Input ended in the middle of a scan, so the outcome is undecided.
                        if (!scanByteLimit) break@navigate
                        s = null // No longer safe to dereference.
                    }
                }
                if (scanByteLimit) {
                    nextStep = trie[triePos]
                    break
                }
            }
        } else {
            // Compare the next byte against each of the select choices.
            val byte = data[pos++].toInt() and 0xff
            // A header n >= 0 lists n choice bytes, then n next steps in the same order. A match
            // at choice i uses the entry n places later.
            val selectChoiceCount = node
            val selectLimit = triePos + selectChoiceCount
            while (true) {
                // No choice matched this byte.
                if (triePos == selectLimit) return prefixIndex

                if (byte == trie[triePos]) {
                    nextStep = trie[triePos + selectChoiceCount]
                    // Move on to the next segment once this one is consumed.
                    if (pos == limit) {
                        s = s!!.f!!
                        pos = s.b
                        limit = s.c
                        data = s.a

                        // Back at the head segment: all data has been read.
                        if (s === headSegment) {
                            s = null // No longer safe to dereference.
                        }
                    }
                    break
                }
                triePos++
            }
        }

        // A non-negative step is a result; a negative one points to the next trie node.
        if (nextStep >= 0) return nextStep
        // A negative step -k means the next node starts at trie index k.
        triePos = -nextStep
    }
    // Reached only when the input ran out before a result, either mid-scan or at a node header.
    return if (selectTruncated) -2 else prefixIndex // The data is exhausted.
}
