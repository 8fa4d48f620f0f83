package com.bravatro.pkm_game;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
