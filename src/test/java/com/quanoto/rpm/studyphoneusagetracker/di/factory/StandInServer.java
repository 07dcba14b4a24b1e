/*
 * Runs the registration server as a separate JVM for a test class and destroys it afterwards.
 * before() picks a free port, builds the java command line from the constructor arguments, waits
 * for the server's first output line, and publishes the address through baseUrl and a system
 * property. admin() then sends operator POSTs to that same address.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.rules.ExternalResource;

/**
 * A class rule: runs stubs/registration-server as the README starts it, on a free port (-D
 * arguments go to its JVM), and points the app at it with the system property spt.registration.url.
 */
public final class StandInServer extends ExternalResource {
  public String baseUrl;
  private final String[] args;
  private Process process;

  public StandInServer(String... args) {
    this.args = args;
  }

  @Override
  public void before() throws Exception {
    int port;
    // Port 0 lets the OS pick a free port; the socket is closed again so the child process can
    // bind it.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java"));
    // -D arguments must come before the source file to reach the child JVM; all the other
    // arguments follow the port as program arguments.
    for (String arg : args) if (arg.startsWith("-D")) command.add(arg);
    command.addAll(Arrays.asList("stubs/registration-server/RegistrationServer.java", String.valueOf(port)));
    for (String arg : args) if (!arg.startsWith("-D")) command.add(arg);
    process = new ProcessBuilder(command).redirectErrorStream(true).start();
    BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
    String line = output.readLine();
    // Startup counts as done only once the first output line contains listening; anything else, or
    // an early exit, fails the rule.
    if (line == null || !line.contains("listening")) throw new IllegalStateException("server: " + line);
    // The rest of the output is echoed on a daemon thread, so the child never blocks on a full
    // pipe and the thread does not keep the test JVM alive.
    Thread drain = new Thread(() -> output.lines().forEach(System.out::println));
    drain.setDaemon(true);
    drain.start();
    baseUrl = "http://127.0.0.1:" + port + "/";
    System.setProperty("spt.registration.url", baseUrl + "v2/");
  }

  /** An operator call, e.g. admin("registrations/4001?status=WITHDRAWN"). */
  void admin(String call) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + "admin/" + call).openConnection();
    c.setRequestMethod("POST");
    if (c.getResponseCode() != 200) throw new IllegalStateException("admin " + call + ": " + c.getResponseCode());
  }

  @Override
  public void after() {
    process.destroy();
  }
}
