package com.alrenex.etils

import timber.log.Timber

object FFmpegHelperEtil {

  private const val DEBUG = true

  /**
   * Builds an ffmpeg command that compiles the given images into a single 1080x1920 video, showing
   * each image for [imageFrameDuration] seconds. Every image is passed as its own looped input.
   * Returns an empty string if building the command fails.
   */
  fun getImageCompilationCommand(
    imagePaths: List<String>,
    outputPath: String,
    imageFrameDuration: Float,
  ): String {
    return try {
      val ffmpegCommand = FFmpegEtil.FFmpegCommandBuilderEtil()
        .overwriteExistingOutputFile()
        .appendBeforeInput("-f image2 ")
      // Each image is its own looped input, so input i is labelled [i:v] in the filter graph
      // below, and -t caps each looped still at imageFrameDuration seconds.
      imagePaths.forEach { imagePath ->
        ffmpegCommand.appendInput("-loop 1 -t $imageFrameDuration -i \"$imagePath\" ")
      }
      // Build rotation & transformation filter configuration
      val filterSb = StringBuilder()
      // The labels v0..vN-1 follow input order, so concat joins the images in the order of
      // imagePaths.
      imagePaths.forEachIndexed { index, imagePath ->
        /**
         * Rotates landscape images to portrait, then scales and pads each one into a
         * 9:16 (1080x1920) frame.
         */
        filterSb.append("[$index:v]" +
          "rotate='if(gt(iw,ih),90*PI/180,0)':ow='if(gt(iw,ih),ih,iw)':oh='if(gt(iw,ih),iw,ih)'," +
          "scale=w=1080:h=-2:force_original_aspect_ratio=decrease:eval=frame," +
          "pad=width=1080:height=1920:x=-1:y=-1:eval=frame," +
          "setdar=9/16" +
          "[v$index];"
        )
      }
      // Building the "concat" filter
      val concatNames = imagePaths.mapIndexed { index, s -> "v$index" }.joinToString("][")
      // For three images this gives "[v0][v1][v2]concat=n=3:v=1:[v]", and -map [v] makes that
      // joined stream the output video.
      ffmpegCommand.appendAfterInput("-filter_complex \"" +
          "$filterSb" +
          "[$concatNames]" + "concat=n=${imagePaths.size}:v=1:[v]\" -map [v] ")
      ffmpegCommand.appendAfterInput("-c:v libx264 ")
      ffmpegCommand.appendAfterInput("-vsync 2 ")
      ffmpegCommand.appendAfterInput("-c:a copy ")
      ffmpegCommand.appendAfterInput("-c:s copy ")
      ffmpegCommand.appendAfterInput("-sn -ignore_unknown ")
      ffmpegCommand.preset(FFmpegEtil.FFmpegPreset.FAST)
      // yuv420p keeps the libx264 output playable on common players.
      ffmpegCommand.appendAfterInput("-pix_fmt yuv420p ")
      ffmpegCommand.appendOutput("\"$outputPath\"")

      val ffmpegString = ffmpegCommand.toString()
      if (DEBUG) Timber.d("[ffmpeg] Running command: $ffmpegString")
      return ffmpegString

    } catch (t: Throwable) {
      Timber.e("Crash while creating ffmpeg image compilation command:")
      t.printStackTrace()
      ""
    }
  }
}
