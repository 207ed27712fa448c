package com.lorrafen.princess.makeup.games.salon;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
