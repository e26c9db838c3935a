// Stand-in for Brigadier: CommandSyntaxException, written for this mod from its callers.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
}
