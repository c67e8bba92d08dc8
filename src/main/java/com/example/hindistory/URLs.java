package com.example.hindistory;

/**
 * The story server's endpoints. Its address comes from the system property story.server and
 * defaults to a server on this machine.
 */
public class URLs {
    public static final String BASE = System.getProperty("story.server", "http://localhost:8080/");
    public static final String category_screen = BASE + "category_screen";
    public static final String mainactivity1 = BASE + "mainactivity1";
    public static final String mainactivity2 = BASE + "mainactivity2";
}
