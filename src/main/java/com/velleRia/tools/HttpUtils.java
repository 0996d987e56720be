/*
 * Sends a form-encoded POST and returns the response body as one string. Line breaks are removed
 * from the body. Any exception is printed and not thrown, so the caller gets whatever was read
 * before it happened, or an empty string.
 */
package com.velleRia.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtils
{
  public static String post(String url, String param)
  {
    String result = "";
    PrintWriter out = null;
    BufferedReader in = null;
    try
    {
      URL realURL = new URL(url);
      HttpURLConnection connection = (HttpURLConnection)realURL.openConnection();

      connection.setRequestProperty("accept", "*/*");
      connection.setRequestProperty("connection", "Keep-Alive");
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      connection.setRequestProperty("charset", "utf-8");
      connection.setUseCaches(false);
      // setDoOutput must be true before getOutputStream can be used to write the request body.
      connection.setDoOutput(true);
      connection.setDoInput(true);
      connection.setReadTimeout(15000);
      connection.setConnectTimeout(15000);
      // The body is written only when param contains non-whitespace text; otherwise the request
      // goes out with no body.
      if ((param != null) && (!param.trim().equals(""))) {
        out = new PrintWriter(connection.getOutputStream());

        out.print(param);

        out.flush();
      }

      in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

      String line = "";
      // readLine strips line terminators, so a response of "a\nb" comes back as "ab".
      while ((line = in.readLine()) != null)
        result = result + line;
    }
    catch (Exception e) 
    {
      e.printStackTrace();
    }
    finally {
      try {
        if (out != null)
          out.close();
        if (in != null)
          in.close();
      }
      catch (IOException ex) {
        ex.printStackTrace();
      }
    }
    return result;
  }
}
