/*
 * Builds an index that finds which memory ranges may contain an address. The span from the lowest
 * start to the highest end is cut into a fixed number of buckets. Each range is listed under every
 * bucket it overlaps, so a lookup only needs the ranges of a single bucket. With no ranges the span
 * is empty and no address is found.
 */
package com.intellij.ide.profiler.dummy

class CompiledMethodsStorage(
  memoryRanges: List<MemoryRange>,
  val buckets: Int = 100
) {
  private val sortedRanges = memoryRanges.sorted()
  private val minAddress = sortedRanges.map { it.start }.minOrNull() ?: 0L
  private val maxAddress = sortedRanges.map { it.end }.maxOrNull() ?: 0L

  /**
   * This must be initialised before rangesStorage, because indexRangesByBucket calls findBucket,
   * which reads it.
   */
  private val bucketRanges: Map<Int, Pair<Long, Long>> = splitIntoBuckets().withIndex().associate { (index, range) -> index to range }

  private val rangesStorage: Map<Int, Set<MemoryRange>> = indexRangesByBucket(memoryRanges)

  var totalElementsCount = rangesStorage.values.sumOf { it.size }
    private set

  fun ranges(address: Long): Set<MemoryRange> =
    if (address in minAddress..(maxAddress - 1)) {
      rangesStorage[findBucket(address)] ?: emptySet()
    }
    else {
      LOG.info("$this ranges: $address not in (minAddress..(maxAddress - 1))")
      emptySet()
    }

  private fun indexRangesByBucket(list: List<MemoryRange>): Map<Int, Set<MemoryRange>> =
    list.fold(mutableMapOf<Int, MutableSet<MemoryRange>>()) { acc, range ->
      val firstBucket = findBucket(range.start)!!
      // Ends are exclusive, so end - 1 is the last address the range covers.
      val lastBucket = findBucket(range.end - 1)!!

      for (bucket in firstBucket..lastBucket) {
        acc.computeIfAbsent(bucket) { HashSet() }.add(range)
      }
      acc
    }

  private fun splitIntoBuckets(): List<Pair<Long, Long>> {
    if (buckets == 1) {
      return listOf(minAddress to maxAddress)
    }
    else {
      // Bucket bounds are inclusive. For example, min 0, max 1000 and 4 buckets give [0,250],
      // [251,501], [502,752] and [753,1000], with the last bucket absorbing the remainder.
      val bucketSize = (maxAddress - minAddress) / buckets
      val chunks = mutableListOf(minAddress to (minAddress + bucketSize))
      for (bucket in (2..<buckets)) {
        val bucketStart = chunks.last().second + 1
        chunks += bucketStart to (bucketStart + bucketSize)
      }
      chunks += (chunks.last().second + 1) to maxAddress
      return chunks
    }
  }

  /**
   * Scans the buckets in order and returns the first that contains the address, or null if none
   * does.
   */
  private fun findBucket(address: Long): Int? {
    return bucketRanges.entries.firstOrNull { (_, range) ->
      val (start, end) = range
      address in start..end
    }?.key
  }
}
