/*
 * Runnable with no target that calls one of three static FFmpegCommandBuilderEtil hooks: the start
 * hook for kind 0, the progress hook for kind 1 and the end hook for any other kind.
 */
package com.alrenex.etils;

/**
 * Runs the command builder callback selected by {@code kind}.
 */
public final class SwitchedFFmpegRunnable implements Runnable {
    public final int kind;

    @Override
    public final void run() {
      switch (this.kind) {
        case 0 -> FFmpegEtil.FFmpegCommandBuilderEtil.onCommandStart();
        case 1 -> FFmpegEtil.FFmpegCommandBuilderEtil.onCommandProgress();
        default -> FFmpegEtil.FFmpegCommandBuilderEtil.onCommandEnd();
      }
    }

    public SwitchedFFmpegRunnable(int kind) {
      this.kind = kind;
    }
}
