/*
 * A random source backed by the calling thread's ThreadLocalRandom. Both constructors pass 0 to
 * the base class, and nextInt returns a value from from inclusive to until exclusive.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

import generators.AbstractRandom

class ThreadLocalRandomProvider : AbstractRandom {

  constructor() : super(0)

  constructor(ignored: Int) : super(0)

  override fun random(): Random = ThreadLocalRandom.current()

  override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
}
