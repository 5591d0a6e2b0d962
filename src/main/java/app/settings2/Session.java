/*
 * A named session exposes its request and config and takes a listener and starters. A Starter
 * begins a Stage from a request and an invocation. A Stage can proceed to another Stage or finish
 * into a Finisher. A Finisher can continue with a new request into a fresh Stage, so the three
 * types form a chain of steps.
 */
package app.settings2;

import org.jetbrains.annotations.NotNull;

import calls.Invocation;
import config.SessionConfig;
import failures.Failure;
import messages.Request;
import messages.Response;

public interface Session {
   @NotNull
   Request getRequest();
   @NotNull
   String getName();
   @NotNull
   SessionConfig getConfig();
   void setListener(@NotNull SessionListener listener);
   void addStarter(@NotNull Starter starter);

   public static interface Starter {
      Session.Stage begin(@NotNull Request request, @NotNull Invocation invocation);
      void start();
   }

   public static interface Stage {
      void advance();
      void process(Response responses, @NotNull Request request, @NotNull Response response);
      void accept(Object response, Response responses);
      void onError(Response responses, @NotNull Failure error);
      Session.Stage proceed(@NotNull Request request, Response response);
      Session.Finisher finish(Response response);
   }

   public static interface Finisher {
      Session.Stage continueWith(@NotNull Request request);
      void complete();
      void deliver(@NotNull Request request, @NotNull Response response);
      void deliverValue(Object value);
      void fail(@NotNull Failure error);
   }
}
