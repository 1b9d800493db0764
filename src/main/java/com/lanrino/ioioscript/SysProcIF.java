/*
 * Starts a native command or shell script as a child process and lets a script write to its stdin
 * and read its stdout and stderr line by line. The constructor builds the environment, picks
 * ProcessBuilder or Runtime.exec, and wraps stdin. In and Err read on demand. SetOnInput and
 * SetOnError register callbacks and start a single background TaskRunner through AutoReceive. Both
 * ways of reading share the same lazily created readers, and Destroy clears the running flag and
 * kills the child.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.util.Locale;
import java.util.Map;

import unnamed.TaskRunner;

/**
 * Exposes a bridge to command-lines or shell scripts.
 */
public class SysProcIF implements IBase
{
  public IEvent m_event;
  /**
   * AutoReceive sets this and Destroy clears it. SetOnInput and SetOnError check it, so
   * registering both callbacks starts only one background thread.
   */
  public volatile boolean running = false;
  /**
   * Created on first use and then kept, because a second BufferedReader over the same stream would
   * miss lines already pulled into the first one's buffer.
   */
  public volatile BufferedReader inputReader;
  public volatile BufferedReader errorReader;
  public volatile DataOutputStream output;
  public final Process process;
  public String m_id;
  public String inputCallback;
  public String errorCallback;

  /**
   * Internal constructor. Creates a local system process (eg command-line or shell).
   *
   * @param context Android context.
   * @param command Native command or shell script to run.
   * @param env     Environment variables to set (or null).
   * @param dir     Working directory (or null).
   * @param options Options string.
   * @throws IOException Internal error.
   */
  public SysProcIF(Context context, IEvent event, String command, String env, String dir, String options) throws IOException
  {
    this.m_event = event;
    options = options.toLowerCase(Locale.ROOT);

    String[] envArray = null;
    if (env != null)
    {
      // The literal "busybox" takes the environment from BusyBox. Any other string is a list such
      // as "A=1|B=2", split on '|' into NAME=value entries.
      if (env.equals("busybox"))
        envArray = BusyBox.getEnv(dir, false);
      else
        envArray = env.split("\\|");
    }
    else
    {
      String home = context.getFilesDir().getPath();
      String tmp = context.getCacheDir().getPath();
      envArray = new String[]{"HOME=" + home, "TMPDIR=" + tmp};
    }

    File wd = null;
    if (dir != null)
      wd = new File(dir);

    if (App.log) Log.d("Nxt", "Creating process...");

    // This path is used when stderr is to be merged, when "builder" is requested, or when the
    // command holds '|'. Here '|' separates argv entries, so "ls|-l" runs ls with one argument and
    // no shell pipe.
    if (options.contains("combine") || options.contains("builder") || command.contains("|"))
    {
      ProcessBuilder builder = new ProcessBuilder(command.split("\\|"));

      if (options.contains("combine"))
        builder.redirectErrorStream(true);

      if (wd != null)
        builder.directory(wd);

      if (envArray != null)
      {
        // This map starts as a copy of the app's own environment, so entries are added or
        // replaced. Runtime.exec below instead gives the child only envArray.
        Map<String, String> builderEnv = builder.environment();
        for (String envVar : envArray)
        {
          String name = envVar.split("=")[0];
          String value = envVar.split("=", -1)[1];
          builderEnv.put(name, value);
        }
      }

      process = builder.start();
    }
    else
    {
      process = Runtime.getRuntime().exec(command, envArray, wd);
    }
    output = new DataOutputStream(process.getOutputStream());
  }

  public void AutoReceive()
  {
    if(App.log) Log.d("Nxt","Starting Sys auto-receive thread");
    running = true;
    new Thread(new TaskRunner(this, 29)).start();
  }

  public void Destroy()
  {
    running = false;
    process.destroy();
  }

  public String Err(int maxLines, String options) throws IOException
  {
    options = options.toLowerCase(Locale.ROOT);
    boolean nowait = options.contains("nowait");

    if (maxLines == 0)
    {
      maxLines = Integer.MAX_VALUE;
    }

    if (errorReader == null)
    {
      errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
    }

    StringBuilder sb = new StringBuilder();

    String line;
    if (!nowait)
    {
      while ((line = errorReader.readLine()) != null)
      {
        // The count is tested after readLine. With maxLines 2 and three lines waiting, two are
        // returned and the third has already been consumed when the loop breaks.
        if (maxLines-- > 0)
          sb.append(line + "\n");
        else
          break;
      }
    }
    else
    {
      // With "nowait" the loop stops once ready() reports nothing buffered, so it may return an
      // empty string.
      while (errorReader.ready() && (line = errorReader.readLine()) != null)
      {
        if (maxLines-- > 0)
          sb.append(line + "\n");
        else
          break;
      }
    }

    return sb.toString();
  }

  public String In(int maxLines, String options) throws IOException
  {
    options = options.toLowerCase(Locale.ROOT);
    boolean nowait = options.contains("nowait");
    if (maxLines == 0)
    {
      maxLines = Integer.MAX_VALUE;
    }

    if (inputReader == null)
    {
      inputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
    }

    StringBuilder sb = new StringBuilder();

    String line;
    if (!nowait)
    {
      while ((line = inputReader.readLine()) != null)
      {
        if (maxLines-- > 0)
          sb.append(line + "\n");
        else
          break;
      }
    }
    else
    {
      while (inputReader.ready() && (line = inputReader.readLine()) != null)
      {
        if (maxLines-- > 0)
          sb.append(line + "\n");
        else
          break;
      }
    }

    return sb.toString();
  }

  public void Out(String text) throws IOException
  {
    // The marker "@EOF@" sends one zero byte instead of the text. For other text, writeBytes sends
    // only the low byte of each char.
    if (text.equals("@EOF@"))
    {
      output.write(0);
    }
    else
    {
      output.writeBytes(text);
    }
    try
    {
      // Flushing is skipped while ChromeClient.s_isBpi is set, and a failing flush is ignored so
      // Out does not throw for it.
      if (!ChromeClient.s_isBpi)
        output.flush();
    }
    catch (Exception ex)
    {
    }
  }

  /**
   * Returns the first character decoded in the default charset, or -1 for an empty file.
   */
  public int ReadFileAsByte(String file) throws IOException
  {
    Reader r = new FileReader(file);
    int ret = r.read();
    r.close();
    return ret;
  }

  /**
   * Uses the file writer to dump the string to the
   * specified file, overwriting any existing content.
   *
   * @param file Full path and filename.
   * @param text Text to write.
   * @throws IOException
   */
  public void WriteToFile(String file, String text) throws IOException
  {
    Writer w = new FileWriter(file);
    w.write(text, 0, text.length());
    w.close();
  }

  @Override
  public void SetId(String id)
  {
    m_id = id;
  }

  public void SetOnError(String callback)
  {
    errorCallback=callback;
    if (errorReader == null)
    {
      errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
    }

    if(running==false)
      AutoReceive();
  }

  public void SetOnInput(String callback)
  {
    inputCallback = callback;
    if (inputReader == null)
    {
      inputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
    }

    if(running==false)
      AutoReceive();
  }
}
