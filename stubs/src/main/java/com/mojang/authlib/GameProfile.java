// Stand-in for authlib: GameProfile, written for this mod from its callers.
package com.mojang.authlib;

public class GameProfile {
}
