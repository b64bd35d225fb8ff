package com.alvitra.lib.fs.client.hadoop.dsl;

import java.io.PrintStream;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FsShell;
import org.apache.hadoop.fs.shell.CommandFactory;
import org.apache.hadoop.fs.shell.FsCommand;

/**
 * Hadoop FsShell whose output and errors go to the given streams instead of the console.
 */
class FsShellWrapper extends FsShell {

  private PrintStream out = System.out;
  private PrintStream err = System.err;

  FsShellWrapper(Configuration conf) {
    super(conf);
  }

  void setOut(PrintStream out) {
    this.out = out;
  }

  void setErr(PrintStream err) {
    this.err = err;
  }

  @Override
  public void init() {
    super.init();
  }

  /**
   * FsShell registers the file system commands only for its own class.
   */
  @Override
  protected void registerCommands(CommandFactory factory) {
    factory.registerCommands(FsCommand.class);
  }

  /**
   * FsShell writes -help, -usage and its errors to System.out and System.err, and each command
   * takes them when it is created; so both are this shell's streams while it runs. One shell runs
   * at a time.
   */
  @Override
  public int run(String[] argv) {
    synchronized (FsShellWrapper.class) {
      PrintStream systemOut = System.out;
      PrintStream systemErr = System.err;
      System.setOut(out);
      System.setErr(err);
      try {
        return super.run(argv);
      } finally {
        out.flush();
        err.flush();
        System.setOut(systemOut);
        System.setErr(systemErr);
      }
    }
  }
}
