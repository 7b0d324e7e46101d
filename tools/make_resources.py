#!/usr/bin/env python3
"""Writes the game's resources under src/main/resources in the layouts that the game's readers
parse (KeyState.loadConfig, SpriteX, TileMapScene.readMap). Run from the project root."""
import os
import struct

ROOT = "src/main/resources"


def out(path, data):
    path = ROOT + path
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data)


def i32(*values):
    return b"".join(struct.pack(">i", v) for v in values)


def utf(s):
    b = s.encode("utf-8")
    return struct.pack(">H", len(b)) + b


def config():
    # MicroEmulator's default device: UP -1, DOWN -2, LEFT -3, RIGHT -4, FIRE -5, soft keys -6/-7.
    # Order read by KeyState.loadConfig: keyDown (left soft key), keyMenuDefault (unused),
    # keyLeft (right soft key), keyRight (unused), keyUp (fire), keySoftLeft (up),
    # keySoftRight (down), keyFire (left), keyBack (right).
    keys = [-6, 9999, -7, -8, -5, -1, -2, -3, -4]
    out("/config/Nokia_N7610.inf", i32(43521) + utf("") + i32(0, 176, 208, 16, 0) + i32(*keys) + i32(0))


if __name__ == "__main__":
    config()
