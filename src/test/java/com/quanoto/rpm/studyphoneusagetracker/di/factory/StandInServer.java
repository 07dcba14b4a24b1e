package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs stubs/registration-server as the README starts it, on a free port; -D arguments go to its JVM. */
public final class StandInServer {
  public final String baseUrl;
  private final Process process;

  public StandInServer(String... args) throws Exception {
    int port;
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java"));
    for (String arg : args) if (arg.startsWith("-D")) command.add(arg);
    command.addAll(Arrays.asList("stubs/registration-server/RegistrationServer.java", String.valueOf(port)));
    for (String arg : args) if (!arg.startsWith("-D")) command.add(arg);
    process = new ProcessBuilder(command).redirectErrorStream(true).start();
    BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
    String line = output.readLine();
    if (line == null || !line.contains("listening")) throw new IllegalStateException("server: " + line);
    Thread drain = new Thread(() -> output.lines().forEach(System.out::println));
    drain.setDaemon(true);
    drain.start();
    baseUrl = "http://127.0.0.1:" + port + "/";
  }

  /** An operator call, e.g. admin("registrations/4001?status=WITHDRAWN"). */
  void admin(String call) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + "admin/" + call).openConnection();
    c.setRequestMethod("POST");
    if (c.getResponseCode() != 200) throw new IllegalStateException("admin " + call + ": " + c.getResponseCode());
  }

  public void stop() {
    process.destroy();
  }
}
