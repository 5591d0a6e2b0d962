/*
 * Implements CurrentUserDao over one h3.n_2. Writes go through adapter objects built once in the
 * constructor, while reads build a fresh SELECT * FROM CurrentUserDb LIMIT 1 statement per call.
 * Each write is a Callable handed with $completion to h3.e_2.b and wrapped in __db.c(), o() on
 * success, and j() in finally. observeCurrentUser pairs the statement with
 * CurrentUserFetchCallable, which keeps it until finalization. loadUser uses
 * CurrentUserQueryCallable, which releases it after one run.
 */
package app.collection.db;

import android.os.CancellationSignal;

import androidx.annotation.NonNull;

import app.db.objectinfo.CurrentUserDb;

import java.util.concurrent.Callable;

import kotlin.Unit;

import rock.identifier.core.database.RockDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDaoImpl extends CurrentUserDao {
  public final h3.n_2 __db;

  public final CurrentUserInsertAdapter __insertAdapterOfCurrentUserDb;

  public final CurrentUserUpdateAdapter __updateAdapterOfCurrentUserDb;

  public final DeleteAllCurrentUserAdapter __deleteAllCurrentUserAdapter;

  public UserDaoImpl(@NonNull final RockDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCurrentUserDb = new CurrentUserInsertAdapter(__db, 1);
    this.__updateAdapterOfCurrentUserDb = new CurrentUserUpdateAdapter(__db, 0);
    this.__deleteAllCurrentUserAdapter = new DeleteAllCurrentUserAdapter(__db);
  }

  @Override
  public final Object upsertUser(final CurrentUserDb user,
      final xe.a_2<? super Unit> $completion) {
    return h3.e_2.b(__db, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.c();
        try {
          // o() is reached only if g returns; an exception skips it, and j() still runs.
          __insertAdapterOfCurrentUserDb.g(user);
          __db.o();
          return Unit.INSTANCE;
        } finally {
          __db.j();
        }
      }
    }, $completion);
  }

  @Override
  public final Object updateUser(final CurrentUserDb user,
      final xe.a_2<? super Unit> $completion) {
    return h3.e_2.b(__db, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.c();
        try {
          __updateAdapterOfCurrentUserDb.f(user);
          __db.o();
          return Unit.INSTANCE;
        } finally {
          __db.j();
        }
      }
    }, $completion);
  }

  @Override
  public final Object deleteAll(final xe.a_2<? super Unit> $completion) {
    return h3.e_2.b(__db, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is taken before c() and handed to d in the outer finally, even when E() or
        // the bracket throws.
        final l3.f_2 _stmt = __deleteAllCurrentUserAdapter.a();
        try {
          __db.c();
          try {
            _stmt.E();
            __db.o();
            return Unit.INSTANCE;
          } finally {
            __db.j();
          }
        } finally {
          __deleteAllCurrentUserAdapter.d(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public final di.b1_2 observeCurrentUser() {
    final String _sql = "SELECT * FROM CurrentUserDb LIMIT 1";
    final h3.p_2 _statement = h3.p_2.g(0, _sql);
    // The table array names CurrentUserDb. The statement outlives this call because
    // CurrentUserFetchCallable releases it only in finalize().
    return h3.e_2.a(__db, false, new String[] {"CurrentUserDb"}, new CurrentUserFetchCallable(this, _statement));
  }

  @Override
  public final Object loadUser(final CurrentUserContinuation $completion) {
    final String _sql = "SELECT * FROM CurrentUserDb LIMIT 1";
    final h3.p_2 _statement = h3.p_2.g(0, _sql);
    // A new CancellationSignal for each load goes to h3.e_2.c along with the callable and
    // $completion.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return h3.e_2.c(__db, false, _cancellationSignal, new CurrentUserQueryCallable(this, _statement), $completion);
  }
}
