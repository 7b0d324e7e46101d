#!/usr/bin/env python3
"""Writes the game's resources under src/main/resources in the layouts that the game's readers
parse (KeyState.loadConfig, Sprite, TileMapScene.readMap): flat-colour placeholder images, one
sprite template, plain maps and short MIDI files. Run from the project root."""
import os
import struct
import zlib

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
    # Order read by KeyState.loadConfig: keySoftLeft, keyMenuDefault (unused), keySoftRight,
    # keyClear (unused), keyFire, keyUp, keyDown, keyLeft, keyRight.
    keys = [-6, 9999, -7, -8, -5, -1, -2, -3, -4]
    out("/config/Nokia_N7610.inf", i32(43521) + utf("") + i32(0, 176, 208, 16, 0) + i32(*keys) + i32(0))


def png(path, w, h, rgb):
    row = b"\0" + bytes(rgb) * w
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    out(path, b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
        + chunk(b"IDAT", zlib.compress(row * h, 9)) + chunk(b"IEND", b""))


# Sizes that the code's cuts need (width, height); other images get SIZE.
SIZE = (176, 208)
IMAGES = {
    "/image/arrow_1.png": (32, 8), "/image/okAndCancel.png": (40, 40), "/image/titleWord.png": (128, 160),
    "/image/titleBG.png": (176, 80), "/image/nameList.png": (64, 48), "/image/goodsIco.png": (256, 16),
    "/image/numberDefault.png": (98, 12), "/image/u_33.png": (78, 13), "/image/u_18.png": (48, 96),
    "/image/attributeWord.png": (64, 160), "/image/attIco.png": (58, 33), "/image/att3.png": (64, 48),
    "/image/easyLogo.png": (120, 60), "/image/koonskylogo2_240X320.png": (240, 320), "/image/yz.png": (64, 64),
    "/image/mainMenu.png": (176, 150), "/image/meng.png": SIZE, "/image/picture.png": SIZE,
    "/image/koonskylogo2_176X208.png": SIZE,
    "/war/arrowLeft.png": (16, 16), "/war/arrowRight.png": (16, 16), "/war/green.png": (160, 18),
    "/war/red.png": (160, 18), "/war/warLifeNo.png": (50, 5), "/war/warHead.png": (96, 32), "/war/warHMp.png": (64, 16),
    "/master/0_Face.png": (96, 64), "/master/1_Face.png": (96, 64), "/master/2_Face.png": (96, 64),
    "/combinmap/ground.png": (16, 16),
}
for name in ["begin", "dong", "sen", "hai", "chuan"]:
    IMAGES["/176-208/%s_176X208.png" % name] = SIZE

# Sprites as (sprite file, image file); the image is 64 x 64 and holds the one 16 x 16 region.
SPRITES = [("/image/%s.sprite" % n, "/image/%s.png" % n) for n in
           ["loading", "choiceItem", "mainArrow", "spirit", "ff", "mirro", "jiaoShi", "shizi", "miniGame"]]
SPRITES += [("/image/dlg.sprite", "/image/DLG.png")]
SPRITES += [("/npc/%s.sprite" % n, "/npc/%s.png" % n) for n in
            ["fishKing", "fairy", "grand", "puLYS", "bxmove", "soldier", "pinocchio", "seaWoman", "dragon", "haiGui",
             "king", "heiYi", "villager", "drugs_people", "hardware_people", "woman", "houseGilr", "shiper", "ghost",
             "puXHM", "puYIE", "fsoldier"]]
SPRITES += [("/skills/%s.sprite" % n, "/skills/%s.png" % n) for n in
            ["bieDong", "noBi_skill", "spirit_skill", "seaWoman_skill", "change", "xuanWo"]
            + ["%s_%d" % (p, i) for p in ["mry", "lys", "xhm"] for i in range(4)]]
SPRITES += [("/war/%s.sprite" % n, "/war/%s.png" % n) for n in
            ["0_war", "1_war", "2_war", "a_war", "b_war", "c_war", "d_war", "e_war", "f_war", "noBi_war",
             "bigFish_war", "haiGui_war", "spirit_war", "dragon_war", "seaWoman_war"]]
SPRITES += [("/war/a_war.sprite", "/war/g_war.png"), ("/war/seaWoman_half.sprite", "/war/seaWoman_war.png"),
            ("/fightHead/zhandoutouxiang.sprite", "/fightHead/zhandoutouxiang.png"),
            ("/fightHead/zhandoujiemian.sprite", "/fightHead/zhandoukuang.png"),
            ("/master/boat.sprite", "/master/boat.png"), ("/master/meiRenYu.sprite", "/master/2_move.png"),
            ("/master/0_move.sprite", "/master/0_move.png"), ("/master/1_move.sprite", "/master/1_move.png"),
            ("/combinmap/tree.sprite", "/combinmap/tree.png"), ("/combinmap/bright.sprite", "/combinmap/ld.png")]


def sprite(frames=5):
    # One region; frames that draw it with the sprite's point at the bottom centre and one box
    # over it; sixteen sequences of five frames (every caller asks for fewer), but three for the
    # mini-game's hands.
    data = i32(0x53505258, 1, 0, 0, 16, 16, frames)
    data += i32(1, 1, 0, -8, -16, 0, -8, -16, 16, 16) * frames
    data += i32(16) + (i32(frames) + b"\0" + i32(0, *range(frames))) * 16
    return data


# Start points (JP) and triggers (EV) that each map's scene uses, as counts of boxes.
MAPS = {"seaDonw": (4, 4), "shipTerrace": (2, 2), "seaVillage": (4, 4), "shipPart": (3, 3), "sea_1": (3, 3),
        "sea_2": (5, 5), "sea_3": (2, 2), "sea_4": (2, 2), "pier": (3, 6), "village": (6, 8),
        "villageHouse": (1, 2), "basilica": (1, 1), "forest_1": (3, 3), "forest_2": (4, 4), "fairyHouse": (4, 5),
        "cave": (2, 2), "caveTerrace": (2, 2), "seaDeepDonw": (2, 2), "seaDeep": (2, 2)}


def tilemap(name, jp, ev):
    # 30 x 30 cells of 16 pixels; solid only at the edge; start points on row 4 and triggers on
    # row 25, three cells apart, so the hero walks from any start point to any trigger.
    cols = rows = 30
    data = i32(17767) + utf(name) + i32(16, 16, cols, rows) + bytes([1]) + utf("/ground.png") + bytes([4])
    data += b"\0" + utf("CN") + struct.pack(">h", 1) * (cols * rows)
    data += b"\3" + utf("ZD") + bytes(1 if r in (0, rows - 1) or c in (0, cols - 1) else 0
                                        for r in range(rows) for c in range(cols))
    for layer, count, row in (("JP", jp, 4), ("EV", ev, 25)):
        data += b"\2" + utf(layer) + bytes([255, 0, 0]) + i32(count)
        data += b"".join(struct.pack(">hhhh", 2 + 3 * i, row, 1, 1) for i in range(count))
    return data


def midi():
    track = bytes([0, 0x90, 60, 64, 96, 0x80, 60, 0, 0, 0xFF, 0x2F, 0])
    return b"MThd" + struct.pack(">IHHH", 6, 0, 1, 96) + b"MTrk" + struct.pack(">I", len(track)) + track


if __name__ == "__main__":
    config()
    for path, size in IMAGES.items():
        png(path, size[0], size[1], (200, 220, 160))
    for sprite_path, image_path in SPRITES:
        out(sprite_path, sprite(3 if "miniGame" in sprite_path else 5))
        if image_path not in IMAGES:
            png(image_path, 64, 64, (90, 140, 200))
    for name, (jp, ev) in MAPS.items():
        out("/combinmap/%s.map" % name, tilemap(name, jp, ev))
    for name in ["start", "main", "pass", "fail", "fight"]:
        out("/mm/%s.mid" % name, midi())
