package com.qualezo.lib;

import com.qualezo.lib.ui.main.App;

import java.io.InputStream;

public class StreamUtils {
  /**
   * Collects names from the parsed stream. Any failure yields null, except an EINVAL message on a
   * debug emulator, which yields "Emulator".
   */
  public static String readAll(StreamSource streamSource) {
    StringBuilder sb = new StringBuilder(60);

    NodeStackBuilder handler = new NodeStackBuilder();
    handler.listeners.add(new NameListAppender(sb));

    InputStream inputStream = null;
    try {
      try {
        try {
          try {
            StreamParser parser = new DefaultStreamParser();
            inputStream = streamSource.openStream();
            parser.setHandler(handler);
            parser.parse(inputStream);
          } finally {
            CommonUtils2.closeQuietly(inputStream);
          }
        } catch (ParserException e) {
          // Retry with the fallback parser on a fresh stream
          StreamParser parser = new FallbackStreamParser();
          // The first stream is already closed, so it is reopened. sb keeps anything appended
          // during the failed first pass.
          inputStream = streamSource.openStream();
          parser.setHandler(handler);
          parser.parse(inputStream);
        }
      } finally {
        CommonUtils2.closeQuietly(inputStream);
      }
      return sb.toString();
    } catch (Throwable e) {
      String message = e.getMessage();
      if (App.DEBUG_IS_ANDROID_EMULATOR && message != null && message.contains("EINVAL")) {
        return "Emulator";
      }
      return null;
    }
  }
}
