/*
 * Suspending contract for a queue of recognition work: submit a MineralQuery with its
 * CompressedImage, or process one with a chosen int method. Entries can be resolved by id, the
 * priority and upload flag set, the size read as a Long, or the queue cleared. Each call takes a
 * continuation and returns Object.
 */
package app.recognition.data;

import app.recognition.model.CompressedImage;
import app.recognition.model.MineralQuery;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import recognition2.UploadImageForRecognitionContinuation;

import te.Result;
import xe.Continuation;

public interface TaskQueue {

  Object clear(@NotNull Continuation<? super Unit> completion);

  Object getSize(@NotNull Continuation<? super Long> completion);

  /**
   * resolve and submit report their outcome through Result<Unit>, not through a plain value.
   */
  Object resolve(@NotNull String id, @NotNull Continuation<? super Result<Unit>> completion);

  Object process(@NotNull MineralQuery query, @NotNull CompressedImage image, int method, @NotNull UploadImageForRecognitionContinuation completion);

  Object setPriority(int priority, boolean upload, @NotNull Continuation<? super Unit> completion);

  Object submit(@NotNull MineralQuery query, @NotNull CompressedImage image, @NotNull Continuation<? super Result<Unit>> completion);

}
