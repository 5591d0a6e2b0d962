/*
 * A Synchronizer that forwards lock and unlock to a wrapped Lock. The Int constructor ignores its
 * argument and wraps a new ReentrantLock.
 */
package sync

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class LockWrapper : Synchronizer {

  constructor(ignored: Int) : this(ReentrantLock())

  constructor(lock: Lock) {
    this.lock = lock
  }

  val lock: Lock

  override fun lock() {
    lock.lock()
  }

  /**
   * Declared final, so subclasses can override lock but not unlock.
   */
  final override fun unlock() {
    lock.unlock()
  }
}
