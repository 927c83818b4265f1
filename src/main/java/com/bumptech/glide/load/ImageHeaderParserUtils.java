/*
 * Asks a list of image header parsers, in order, for an image's type or orientation and returns
 * the first definite answer. Stream input is wrapped when it cannot mark, marked once and reset
 * after each parser, so every parser reads from the same starting point. ByteBuffer input is
 * rewound instead. A null source, or a list in which no parser answers, gives UNKNOWN or -1.
 */
package com.bumptech.glide.load;

import b4.MarkInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import m4.ByteBufferUtil;
import v3.ArrayPool;

public final class ImageHeaderParserUtils {

  public static ImageHeaderParser.ImageType getType(ArrayPool byteArrayPool, InputStream is,
                                                    List<ImageHeaderParser> parsers)
      throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    InputStream bufferedStream = is;
    // A stream that cannot mark would lose the header bytes consumed by the first parser, so it is
    // wrapped in a MarkInputStream backed by the array pool.
    if (!is.markSupported()) {
      bufferedStream = new MarkInputStream(is, byteArrayPool);
    }

    // Up to 5 MB of header may be read before the stream is reset.
    bufferedStream.mark(5242880);

    int size = parsers.size();
    for (int i = 0; i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      try {
        ImageHeaderParser.ImageType type = parser.getType(bufferedStream);
        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
          return type;
        }
      } finally {
          // Resetting in finally restores the mark even when a parser throws, although the
          // exception still propagates and ends the loop.
          bufferedStream.reset();
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  public static ImageHeaderParser.ImageType getType(
      List<ImageHeaderParser> parsers, ByteBuffer buffer) throws IOException {
    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    int size = parsers.size();
    for (int i = 0; i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      try {
        ImageHeaderParser.ImageType type = parser.getType(buffer);
        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
          return type;
        }
      } finally {
        // Rewinding after each parser undoes any position change, so the next parser reads the
        // buffer from its start.
        ByteBufferUtil.rewind(buffer);
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  public static int getOrientation(ArrayPool byteArrayPool, InputStream is,
                                   List<ImageHeaderParser> parsers) throws IOException {
    if (is == null) {
      return -1;
    }

    InputStream bufferedStream = is;
    if (!is.markSupported()) {
      bufferedStream = new MarkInputStream(is, byteArrayPool);
    }

    bufferedStream.mark(5242880);

    int size = parsers.size();
    for (int i = 0; i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      // -1 means the parser could not tell; the reset below runs before this result is checked, so
      // the stream is back at its mark whether the loop returns or continues.
      int orientation = -1;
      try {
        orientation = parser.getOrientation(bufferedStream, byteArrayPool);
      } finally {
          bufferedStream.reset();
      }
      if (orientation != -1) {
        return orientation;
      }
    }

    return -1;
  }
}
