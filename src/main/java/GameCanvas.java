/*
 * Runs one level of a three-hero tile platformer on a 176x208 screen. It also draws the screens
 * around play: intro, HUD, help strip, credits, game over and level card. startLevel loads the map
 * bytes, the enemies and a working copy of the level's device rows for the current level, then
 * clears the per-level flags. Each device row is {sprite id, x, y, width, height, group, state},
 * and the sprite id is also its animation frame. updateLevel advances these rows in place through
 * updateSprites, updateSpriteStates and toggleGroup, then runs the hazard and enemy checks. The
 * drawing methods shift the Graphics by scrollX and scrollY, which updateCamera derives from the
 * selected hero, and restore it afterwards. Progress is kept in static fields of this class and of
 * Character, and a level exit also sets MainCanvas.musicPending.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * KeyCodes supplies KEY_FIRE, which handleKey treats like key 5 for switching heroes.
 */
public class GameCanvas implements KeyCodes {
    Image bgImage;
    Image mapTiles;
    Image caseImage;
    Image tipImage;
    Image propImage;
    Image compImage;
    Image statusImage;
    Image lifeStarImage;
    Image switchImage;
    Image signImage;
    static Image hintImage;
    Image titleImage;
    /**
     * Camera offset in map pixels. updateCamera sets it, and drawMap, drawSprites and drawObjects
     * translate by its negative so map coordinates land on screen.
     */
    int scrollX = 0;
    int scrollY = 0;
    /**
     * Point total. It gains 60 per life star, 40 per coin and 50 per enemy defeated by hero 3.
     * resetProgress clears it and startLevel does not.
     */
    static int score = 0;
    static boolean heroKilled = false;
    /**
     * startLevel and the end of drawLevelCard set this back to true.
     */
    static boolean canAct = true;
    /**
     * Set when a hero touches a gem frame (111 to 115) while coverOpen is set. startLevel clears
     * it.
     */
    static boolean levelCleared = false;
    static boolean debugMode = false;
    boolean showHelp = false;
    boolean showDetail = false;
    /**
     * Scroll direction read by drawHelpText. A value of 1 moves the text down, -1 moves it up, and
     * anything else holds it still.
     */
    byte scrollDir;
    /**
     * Vertical offset of the help lines, kept between -772 and 0 by drawHelpText.
     */
    int textOffsetY = 0;

    /**
     * Forty-four lines drawn 18 px apart. At the lowest offset, -772, the last line (index 43)
     * lands at 188 + 774 - 772 = 190, just inside the 187-to-208 strip.
     */
    String[] helpText = {"上下翻动右软取消",
            "移动红衣服大力士", "到扳手附近,按数",
            "字键9拉动扳手,盖", "住宝石的盖子就会",
            "打开,只要此时移", "动一个主角接触到",
            "宝石即可.注意,拉", "动扳手打开宝石盖",
            "之后一段时间不接", "触宝石,盖子会自",
            "动关闭.本关扳手", "最上层的左边.宝",
            "石在最下层的左边", "那个蓝色会亮,有",
            "盖子盖着的就是.", "中间一层会移动的",
            "是怪物敌人,消灭", "方法是把大力士和",
            "紫红色的小狗移动", "到一起,然后操作",
            "大力士按数字键9", "就可以抱起小狗,",
            "在合适的时机再按", "数字键9大力士会",
            "扔出小狗砸死敌人.", "有些地方很高,主",
            "角跳不上去,可以", "踩在另一个主角的",
            "身上跳.黄色的弹", "簧人比另两个主角",
            "弹跳能力强,同时", "其他主角踩在弹簧",
            "人身上跳得也会特", "别高.注意,有时候",
            "主角跳得不够高,", "会陷在板里面,虽",
            "然不影响移动,但", "是会影响再往上一",
            "层跳的效果.这时", "候先把主角从板里",
            "面跳出来站在板上", "就ok了.下面就看",
            "你们发挥智慧了哦"};
    /**
     * drawLevelCard checks this when its 20 frames end. A value of 1 costs a life, restarts the
     * level and resets the flag to 0.
     */
    static byte lifeLost = 0; // 失去生命的标志 1失去生命 0 没有

    /**
     * Built once in the constructor. spawnHeroes repositions them for each level.
     */
    Character hero1;
    Character hero2;
    Character hero3;

    /**
     * At most nine enemies per level, null when unused. The climber fields are built with first
     * argument 4, the walkers with 5 and the hoppers with 6. loadLevelObjects fills them and
     * checkObjectsHit reads the same per-level set.
     */
    EnemySprite climberA;
    EnemySprite climberB;
    EnemySprite climberC;
    EnemySprite walkerA;
    EnemySprite walkerB;
    EnemySprite walkerC;
    EnemySprite hopperA;
    EnemySprite hopperB;
    EnemySprite hopperC;

    /**
     * Selected hero, 1 to 3. It chooses the camera target, which hero gets keys, which hero draws
     * last and the HUD portrait (141 + currentHero, so 142 to 144).
     */
    static int currentHero = 1;
    /**
     * 1-based level, used as level - 1 to index mapSizes, levelSprites and heroSpawns, which each
     * have 17 rows.
     */
    static int level = 1;
    static boolean creditsDone = false;
    /**
     * While set, the cover 116 steps open to 120, gem frames end the level on touch, and the 146
     * and 147 frames are held. It is cleared by startLevel and after 100 frames at cover frame
     * 120.
     */
    static boolean coverOpen = false;
    /**
     * Set when a finished falling box (103 or 107) rests over a plate. It keeps a pressed plate
     * (110) from springing back after heroes step off. startLevel clears it.
     */
    static boolean blocked = false;
    /**
     * Counts frames while the cover sits at 120. It is zeroed when the cover reaches 119, so each
     * opening gets a full 100 frames.
     */
    static int coverTimer = 0;
    /**
     * Frame step of drawDeathWipe, counting 0 to 4.
     */
    static int wipeStep = 0;

    /**
     * One motion counter per device group, indexed by group - 1, so only groups 1 to 3 are valid.
     * A value of 0 means idle. Otherwise the group's moving platforms (129) step each frame until
     * the counter reaches the platform's |state|, and the 127/128 pair animates.
     */
    static int[] switchState = {0, 0, 0};

    SoundPlayer soundPlayer = new SoundPlayer();

    // 每关地图的行数和列数
    static byte[][] mapSizes = {
            {16, 16},
            {16, 32},
            {32, 16},
            {16, 48},
            {16, 16},
            {16, 32},
            {32, 16},
            {16, 48},
            {16, 16},
            {16, 32},
            {32, 16},
            {16, 48},
            {16, 16},
            {16, 32},
            {32, 16},
            {16, 48},
            {48, 16}
    };

    // 地图数据
    static short[][] mapData = null;

    // 当前关卡的装置数据 {图片编号, x, y, 宽, 高, 组, 状态}
    static short[][] spriteData;

    static short[][] extraData;

    // 关卡精灵{spriteIndex, x, y, width, height, group, state}
    short[][][] levelSprites = {
            // Lev1
            {{111, 21, 152, 7, 7, 0, 0},
                    {116, 13, 149, 23, 12, 0, 0},
                    {129, 13, 157, 23, 7, 0, 0},
                    {136, 22, 22, 10, 10, 0, 0},
                    {136, 137, 22, 10, 10, 0, 0},
                    {136, 151, 88, 10, 10, 0, 0},
                    {145, 23, 53, 8, 14, 0, 0}},
            // Lev2
            {{111, 289, 42, 7, 7, 0, 0},
                    {116, 280, 39, 23, 12, 0, 0},
                    {129, 280, 47, 23, 7, 0, 0},
                    {131, 319, 22, 9, 8, 0, 0},
                    {136, 11, 77, 10, 10, 0, 0},
                    {136, 165, 77, 10, 10, 0, 0},
                    {136, 297, 99, 10, 10, 0, 0},
                    {145, 38, 42, 8, 14, 0, 0}},
            // Lev3
            {{109, 61, 85, 14, 5, 1, 0},
                    {111, 151, 43, 7, 7, 0, 0},
                    {116, 143, 40, 23, 12, 0, 0},
                    {124, 143, 99, 6, 16, 1, 96},
                    {125, 143, 110, 6, 16, 1, 0},
                    {125, 143, 121, 6, 16, 1, 0},
                    {125, 143, 132, 6, 16, 1, 0},
                    {125, 143, 143, 6, 16, 1, 0},
                    {125, 143, 154, 6, 16, 1, 0},
                    {126, 143, 165, 6, 16, 1, 0},
                    {127, 143, 99, 16, 16, 1, 0},
                    {129, 143, 48, 23, 7, 0, 0},
                    {131, 154, 143, 9, 8, 0, 0},
                    {136, 143, 210, 10, 10, 0, 0},
                    {136, 110, 143, 10, 10, 0, 0},
                    {145, 93, 327, 8, 14, 0, 0}},
            // Lev4
            {{109, 5, 140, 14, 5, 1, 0},
                    {111, 22, 21, 7, 7, 0, 0},
                    {116, 13, 18, 23, 12, 0, 0},
                    {129, 118, 44, 23, 7, 1, 128},
                    {129, 13, 26, 23, 7, 0, 0},
                    {131, 484, 63, 9, 8, 0, 0},
                    {136, 114, 143, 10, 10, 0, 0},
                    {136, 275, 22, 10, 10, 0, 0},
                    {136, 462, 22, 10, 10, 0, 0},
                    {145, 8, 63, 8, 14, 0, 0}},
            // Lev5
            {{111, 42, 32, 7, 7, 0, 0},
                    {116, 34, 29, 23, 12, 0, 0},
                    {129, 34, 37, 23, 7, 0, 0},
                    {130, 88, 77, 32, 16, 0, 0},
                    {130, 66, 110, 32, 16, 0, 0},
                    {131, 11, 148, 9, 8, 0, 0},
                    {136, 66, 66, 10, 10, 0, 0},
                    {136, 165, 88, 10, 10, 0, 0},
                    {136, 165, 143, 10, 10, 0, 0},
                    {145, 33, 119, 8, 14, 0, 0}},
            // Lev6
            {{109, 302, 107, 14, 5, 1, 0},
                    {111, 41, 54, 7, 7, 0, 0},
                    {116, 33, 51, 23, 12, 0, 0},
                    {121, 264, 77, 16, 6, 1, -1},
                    {121, 319, 77, 16, 6, 1, 0},
                    {122, 275, 77, 16, 6, 1, -1},
                    {122, 286, 77, 16, 6, 1, -1},
                    {122, 297, 77, 16, 6, 1, -1},
                    {122, 308, 77, 16, 6, 1, -1},
                    {123, 330, 77, 16, 6, 1, -96},
                    {127, 330, 77, 16, 16, 1, 0},
                    {129, 33, 59, 23, 7, 0, 0},
                    {131, 330, 99, 9, 8, 0, 0},
                    {136, 44, 110, 10, 10, 0, 0},
                    {136, 99, 11, 10, 10, 0, 0},
                    {136, 231, 88, 10, 10, 0, 0},
                    {145, 332, 54, 8, 14, 0, 0}},
            // Lev7
            {{105, 55, 321, 22, 28, 0, 0},
                    {109, 41, 338, 14, 5, 1, 0},
                    {111, 30, 31, 7, 7, 0, 0},
                    {116, 22, 28, 23, 12, 0, 0},
                    {121, 33, 297, 16, 6, 1, -1},
                    {121, 88, 297, 16, 6, 0, 0},
                    {123, 99, 297, 16, 6, 1, -80},
                    {122, 77, 297, 16, 6, 1, -1},
                    {122, 66, 297, 16, 6, 1, -1},
                    {122, 55, 297, 16, 6, 1, -1},
                    {122, 44, 297, 16, 6, 1, -1},
                    {127, 99, 297, 16, 16, 1, 0},
                    {129, 22, 36, 23, 7, 0, 0},
                    {131, 110, 320, 9, 8, 0, 0},
                    {136, 11, 121, 10, 10, 0, 0},
                    {136, 154, 66, 10, 10, 0, 0},
                    {136, 22, 286, 10, 10, 0, 0},
                    {145, 143, 141, 8, 14, 0, 0}},
            // Lev8
            {{111, 503, 152, 7, 7, 0, 0},
                    {116, 495, 149, 23, 12, 0, 0},
                    {129, 495, 157, 23, 7, 0, 0},
                    {131, 352, 132, 9, 8, 0, 0},
                    {136, 33, 22, 10, 10, 0, 0},
                    {136, 77, 44, 10, 10, 0, 0},
                    {136, 484, 88, 10, 10, 0, 0},
                    {145, 22, 108, 8, 14, 0, 0}},
            // Lev9
            {{105, 22, 90, 22, 28, 0, 0},
                    {109, 11, 107, 14, 5, 1, 0},
                    {111, 36, 31, 7, 7, 0, 0},
                    {116, 27, 28, 23, 12, 0, 0},
                    {129, 88, 143, 23, 7, 1, -96},
                    {129, 27, 36, 23, 7, 0, 0},
                    {136, 11, 77, 10, 10, 0, 0},
                    {136, 143, 22, 10, 10, 0, 0},
                    {136, 154, 77, 10, 10, 0, 0},
                    {145, 132, 152, 8, 14, 0, 0}},
            // Lev10
            {{111, 316, 53, 7, 7, 0, 0},
                    {116, 308, 50, 23, 12, 0, 0},
                    {129, 308, 58, 23, 7, 0, 0},
                    {136, 33, 33, 10, 10, 0, 0},
                    {136, 121, 110, 10, 10, 0, 0},
                    {136, 242, 22, 10, 10, 0, 0},
                    {145, 335, 141, 8, 14, 0, 0}},
            // Lev11
            {{105, 22, 321, 22, 28, 0, 0},
                    {109, 6, 338, 14, 5, 1, 0},
                    {109, 151, 162, 14, 5, 2, 0},
                    {111, 38, 31, 7, 7, 0, 0},
                    {116, 30, 28, 23, 12, 0, 0},
                    {121, 44, 176, 16, 6, 2, 0},
                    {122, 55, 176, 16, 6, 2, 0},
                    {122, 66, 176, 16, 6, 2, 0},
                    {122, 77, 176, 16, 6, 2, 0},
                    {123, 88, 176, 16, 6, 2, -64},
                    {127, 88, 176, 16, 16, 2, 0},
                    {129, 22, 154, 23, 7, 1, -112},
                    {129, 30, 36, 23, 7, 0, 0},
                    {131, 154, 11, 9, 8, 0, 0},
                    {136, 11, 275, 10, 10, 0, 0},
                    {136, 88, 297, 10, 10, 0, 0},
                    {136, 154, 143, 10, 10, 0, 0},
                    {145, 11, 163, 8, 14, 0, 0}},
            // Lev12
            {{111, 140, 42, 7, 7, 0, 0},
                    {116, 132, 39, 23, 12, 0, 0},
                    {129, 132, 47, 23, 7, 0, 0},
                    {131, 11, 132, 9, 8, 0, 0},
                    {136, 88, 99, 10, 10, 0, 0},
                    {136, 418, 22, 10, 10, 0, 0},
                    {136, 506, 77, 10, 10, 0, 0},
                    {145, 44, 20, 8, 14, 0, 0}},
            // Lev13
            {{101, 127, 90, 22, 28, 0, 0},
                    {111, 30, 42, 7, 7, 0, 0},
                    {116, 22, 39, 23, 12, 0, 0},
                    {129, 22, 47, 23, 7, 0, 0},
                    {131, 11, 143, 9, 8, 0, 0},
                    {136, 11, 77, 10, 10, 0, 0},
                    {136, 121, 66, 10, 10, 0, 0},
                    {136, 143, 11, 10, 10, 0, 0},
                    {145, 115, 31, 8, 14, 0, 0}},
            // Lev14
            {{109, 132, 162, 14, 5, 1, 0},
                    {111, 327, 42, 7, 7, 0, 0},
                    {116, 319, 39, 23, 12, 0, 0},
                    {124, 297, 66, 6, 16, 1, 96},
                    {125, 297, 77, 6, 16, 1, 0},
                    {125, 297, 88, 6, 16, 1, 0},
                    {125, 297, 99, 6, 16, 1, 0},
                    {125, 297, 110, 6, 16, 1, 0},
                    {126, 297, 121, 6, 16, 1, 0},
                    {127, 297, 66, 16, 16, 1, 0},
                    {129, 319, 47, 23, 7, 0, 0},
                    {130, 55, 44, 32, 16, 0, 0},
                    {130, 22, 77, 32, 16, 0, 0},
                    {131, 330, 99, 9, 8, 0, 0},
                    {136, 22, 44, 10, 10, 0, 0},
                    {136, 143, 110, 10, 10, 0, 0},
                    {136, 231, 11, 10, 10, 0, 0},
                    {145, 176, 152, 8, 14, 0, 0}},
            // Lev15
            {{109, 13, 162, 14, 5, 1, 0},
                    {109, 152, 261, 14, 5, 2, 0},
                    {111, 85, 75, 7, 7, 0, 0},
                    {116, 77, 72, 23, 12, 0, 0},
                    {124, 61, 22, 6, 16, 2, 96},
                    {125, 61, 33, 6, 16, 2, 0},
                    {125, 61, 44, 6, 16, 2, 0},
                    {125, 61, 55, 6, 16, 2, 0},
                    {125, 61, 66, 6, 16, 2, 0},
                    {126, 61, 77, 6, 16, 2, 0},
                    {127, 55, 22, 16, 16, 2, 0},
                    {129, 62, 165, 23, 7, 1, 80},
                    {129, 77, 80, 23, 7, 0, 0},
                    {131, 33, 44, 9, 8, 0, 0},
                    {136, 11, 44, 10, 10, 0, 0},
                    {136, 88, 121, 10, 10, 0, 0},
                    {136, 154, 231, 10, 10, 0, 0},
                    {145, 148, 328, 8, 14, 0, 0}},
            // Lev16
            {{101, 402, 145, 22, 28, 0, 0},
                    {105, 253, 35, 22, 28, 0, 0},
                    {105, 386, 79, 22, 28, 0, 0},
                    {111, 19, 152, 7, 7, 0, 0},
                    {116, 11, 149, 23, 12, 0, 0},
                    {129, 11, 157, 23, 7, 0, 0},
                    {131, 33, 99, 9, 8, 0, 0},
                    {136, 154, 143, 10, 10, 0, 0},
                    {136, 506, 55, 10, 10, 0, 0},
                    {145, 165, 42, 8, 14, 0, 0}},
            // Lev17
            {{105, 33, 332, 22, 28, 0, 0},
                    {109, 19, 349, 14, 5, 1, 0},
                    {111, 151, 20, 7, 7, 0, 0},
                    {116, 143, 17, 23, 12, 0, 0},
                    {129, 99, 506, 23, 7, 1, -144},
                    {129, 115, 319, 23, 7, 1, -144},
                    {129, 143, 25, 23, 7, 0, 0},
                    {131, 55, 463, 9, 8, 0, 0},
                    {136, 11, 286, 10, 10, 0, 0},
                    {136, 154, 99, 10, 10, 0, 0},
                    {145, 22, 163, 8, 14, 0, 0}}};

    // 三个角色初始位置 每个角色: 方向 x y
    int[][] heroSpawns = {
            // Lev1
            {-1, 165, 66, -1, 165, 165, -1, 162, 110},
            // Lev2
            {-1, 143, 165, -1, 308, 154, -1, 198, 165},
            // Lev3
            {1, 149, 341, 1, 121, 341, -1, 66, 341},
            // Lev4
            {-1, 31, 121, -1, 506, 44, -1, 515, 165},
            // Lev5
            {-1, 132, 165, -1, 154, 55, -1, 143, 121},
            // Lev6
            {1, 132, 165, 1, 187, 165, 1, 253, 165},
            // Lev7
            {1, 22, 242, -1, 77, 220, -1, 132, 187},
            // Lev8
            {1, 22, 165, 1, 66, 165, 1, 110, 165},
            // Lev9
            {1, 22, 165, -1, 154, 165, -1, 143, 110},
            // Lev10
            {-1, 248, 143, -1, 181, 132, -1, 60, 143},
            // Lev11
            {1, 118, 77, 1, 123, 121, 1, 147, 55},
            // Lev12
            {-1, 407, 154, -1, 522, 22, -1, 93, 143},
            // Lev13
            {-1, 165, 165, 1, 11, 132, -1, 121, 165},
            // Lev14
            {1, 44, 165, 1, 187, 44, 1, 199, 165},
            // Lev15
            {1, 11, 341, -1, 22, 341, -1, 33, 341},
            // Lev16
            {1, 352, 165, -1, 335, 165, 1, 323, 165},
            // Lev17
            {1, 165, 374, 1, 132, 374, 1, 121, 330}
    };

    /**
     * Frame counter of drawIntroScreen, 0 to 29.
     */
    byte introCounter = 0;

    /**
     * Seven lines that drawCredits reveals one at a time.
     */
    static final String[] tipText = {
            "最终的宝物是什",
            "么？其实是什么已",
            "经不重要了，往往",
            "过程远比结果来得",
            "宝贵的多。想想一",
            "路走来的风波吧！",
            "那是真正的宝藏！"};
    /**
     * Frame counter of drawCredits. It rises by one per call and drives both the row animation and
     * the line reveal.
     */
    short creditLine = 0;

    /**
     * Index into drawGameOver's offset table. It returns to 0 when the table ends.
     */
    short dropIndex = 0;

    /**
     * 识别游戏结束
     */
    boolean gameOver = false;
    /**
     * 关卡显示定时器
     */
    short cardTimer = 0;
    /**
     * 是否在显示关卡提示
     */
    boolean cardShown = false;

    /**
     * 主角站在 130 装置上的帧数
     */
    byte tick;

    /**
     * {x, y, width, height} filled by findCameraTarget from the first group-0 row with id 123 or
     * 124.
     */
    static int[] cameraTarget = {0, 0, 0, 0};

    /**
     * Ids 1 to 3 are passed with placeholder positions. spawnHeroes later calls reset with each
     * level's direction and position.
     */
    GameCanvas() {
        hero1 = new Character(1, -1, 240, 96);
        hero2 = new Character(2, -1, 240, 240);
        hero3 = new Character(3, -1, 236, 160);
        resetProgress();
    }

    /*
     * 重置
     * */
    void resetProgress() {
        // Character.coins counts toward the next extra life. The score field here is the point
        // total.
        Character.lives = 3;
        Character.coins = 0;
        score = 0;
    }

    /**
     * Loads all the required images
     */
    void loadImages() {
        // One try covers every load. If one fails, the stack trace is printed and the images after
        // it keep their previous values. These are the "1"-suffixed background, tile and switch
        // sheets; drawIntroScreen swaps in the plain ones from level 4 on.
        try {
            // 背景
            bgImage = Image.createImage("/images/bg1.png");
            mapTiles = Image.createImage("/images/mapbg1.png");
            statusImage = Image.createImage("/images/status.png");
            propImage = Image.createImage("/images/prop.png");
            compImage = Image.createImage("/images/comp.png");
            switchImage = Image.createImage("/images/switch1.png");
            lifeStarImage = Image.createImage("/images/lifestar.png");
            caseImage = Image.createImage("/images/case.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------------------------画面的滚动函数-----------------------------
    void centerOn(Character c) {
        // 水平方向: 左边界
        if (c.x <= 88 && c.x >= c.width / 2)
            scrollX = 0;
            // 水平方向: 跟随角色
        else if (c.x > 88 && c.x < mapSizes[level - 1][1] * 11 - 88)
            scrollX = c.x - 88;
            // 水平方向: 右边界
        else if (c.x >= mapSizes[level - 1][1] * 11 - 176 && c.x <= mapSizes[level - 1][1] * 11 - c.width / 2)
            scrollX = mapSizes[level - 1][1] * 11 - 176;

        // 垂直方向: 上边界
        if (c.y <= 88 && c.y >= c.height)
            scrollY = 0;
            // 垂直方向: 跟随角色
        else if (c.y > 88 && c.y < mapSizes[level - 1][0] * 11 - 88)
            scrollY = c.y - 88;
            // 垂直方向: 下边界
        else if (c.y >= mapSizes[level - 1][0] * 11 - 88 && c.y <= mapSizes[level - 1][0] * 11)
            scrollY = mapSizes[level - 1][0] * 11 - 176;
    }

    /*
     * 判断画面的移动
     * */
    void updateCamera() {
        // centerOn keeps the hero 88 px (half of 176) from the view's left and top edges. It
        // clamps scrollX to 0 near the left edge and to cols*11 - 176 near the right edge, and
        // clamps scrollY the same way using rows*11 - 176. Example, level 2 (32 columns, 352 px
        // wide): a hero at x 300 is past 352 - 88, so scrollX becomes 176. If a coordinate matches
        // no branch, the scroll keeps its old value.
        switch (currentHero) {
            case 1:
                centerOn(hero1);
                break;
            case 2:
                centerOn(hero2);
                break;
            case 3:
                centerOn(hero3);
                break;
        }
    }

    /**
     * Each tile is one byte, row-major. Level 4 (16 rows by 48 columns) reads 768 bytes. The bytes
     * are signed, so a value over 127 becomes a negative tile.
     */
    void loadMap(int level) {
        DataInputStream in = null;
        try {
            in = new DataInputStream(getClass()
                    .getResourceAsStream("/maps/map" + level + ".dat"));
            // readFully throws if the resource holds fewer bytes than rows*cols. The exception is
            // caught, and mapData keeps the previous level's map because it is only replaced after
            // a full read.
            byte[] bytes = new byte[mapSizes[level - 1][0] * mapSizes[level - 1][1]];
            in.readFully(bytes);
            // Converted to short so row and column lookups in drawMap and checkHazard read tile
            // numbers directly. Tile 0 is empty.
            mapData = new short[mapSizes[level - 1][0]][mapSizes[level - 1][1]];
            for (int i = 0; i < mapSizes[level - 1][0]; i++) {
                for (int j = 0; j < mapSizes[level - 1][1]; j++) {
                    mapData[i][j] = bytes[i * mapSizes[level - 1][1] + j];
                }
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // A failure on close, including a stream that never opened, is ignored.
                in.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Copies the level's rows into spriteData because update code changes ids, positions and
     * states in place. The copy lets a restart begin from the original layout in levelSprites.
     * Every row is assumed to have as many columns as row 0, which is 7.
     */
    void loadSprites(int level) {
        spriteData = null;
        spriteData = new short[levelSprites[level - 1].length][levelSprites[level - 1][0].length];
        for (int i = 0; i < levelSprites[level - 1].length; i++) {
            for (int j = 0; j < levelSprites[level - 1][0].length; j++) {
                spriteData[i][j] = levelSprites[level - 1][i][j];
            }
        }
    }

    /**
     * A heroSpawns row holds three triples of direction, x and y, one per hero.
     */
    void spawnHeroes(int level) {
        hero1.reset(heroSpawns[level - 1][0], heroSpawns[level - 1][1], heroSpawns[level - 1][2]);
        hero2.reset(heroSpawns[level - 1][3], heroSpawns[level - 1][4], heroSpawns[level - 1][5]);
        hero3.reset(heroSpawns[level - 1][6], heroSpawns[level - 1][7], heroSpawns[level - 1][8]);
    }

    void clearObjects() {
        climberA = null;
        climberB = null;
        climberC = null;
        walkerA = null;
        walkerB = null;
        walkerC = null;
        hopperA = null;
        hopperB = null;
        hopperC = null;
    }

    /**
     * Levels 9, 11 and 15 have no case and get no enemies. checkObjectsHit uses the same level
     * list, so an enemy added here must also be checked there.
     */
    void loadLevelObjects(int level) {
        spawnHeroes(level);
        //清除之前的对象
        clearObjects();
        switch (level) {
            case 1:
                walkerA = new EnemySprite(5, 1, 5, 110, 66);
                break;
            case 2:
                hopperA = new EnemySprite(6, 1, 108, 33, 52);
                hopperB = new EnemySprite(6, 1, 217, 33, 52);
                break;
            case 3:
                walkerA = new EnemySprite(5, 1, 59, 88, 56);
                walkerB = new EnemySprite(5, 1, 92, 176, 45);
                walkerC = new EnemySprite(5, 1, 82, 253, 86);
                break;
            case 4:
                climberA = new EnemySprite(4, 1, 121, 33, 77);
                break;
            case 5:
                walkerA = new EnemySprite(5, 1, 6, 165, 64);
                break;
            case 6:
                hopperA = new EnemySprite(6, 1, 61, 44, 52);
                break;
            case 7:
                climberA = new EnemySprite(4, -1, 48, 77, 88);
                climberB = new EnemySprite(4, -1, 44, 264, 44);
                break;
            case 8:
                climberA = new EnemySprite(4, 1, 11, 22, 55);
                walkerA = new EnemySprite(5, 1, 11, 99, 110);
                walkerB = new EnemySprite(5, 1, 11, 143, 132);
                walkerC = new EnemySprite(5, 1, 341, 165, 132);
                break;
            case 10:
                hopperA = new EnemySprite(6, 1, 72, 44, 52);
                hopperB = new EnemySprite(6, 1, 160, 55, 52);
                break;
            case 12:
                hopperA = new EnemySprite(6, 1, 270, 33, 52);
                hopperB = new EnemySprite(6, 1, 446, 33, 52);
                break;
            case 13:
                walkerA = new EnemySprite(5, 1, 6, 165, 53);
                break;
            case 14:
                climberA = new EnemySprite(4, -1, 231, 11, 55);
                break;
            case 16:
                climberA = new EnemySprite(4, -1, 33, 55, 55);
                walkerA = new EnemySprite(5, 1, 11, 121, 121);
                walkerB = new EnemySprite(5, 1, 33, 165, 121);
                break;
            case 17:
                climberA = new EnemySprite(4, -1, 99, 165, 44);
                break;
        }
    }

    /**
     * The tan fill starts at y 170 and runs past the screen bottom. drawHud later paints the black
     * status bar from y 187 over part of it.
     */
    void drawBackground(Graphics g) {
        g.setClip(0, 0, 176, 208);
        g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xc0a160);
        g.fillRect(0, 170, 176, 70);
    }

    /**
     * Each non-zero tile t picks a cell from a 6-column sheet: column (t-1)%6, row (t-1)/6. For
     * example, t = 8 uses column 1, row 1, so the sheet is drawn 11 px left and 11 px up from the
     * tile's spot, inside an 11x11 clip.
     */
    void drawMap(short[][] map, Graphics g) {
        drawBackground(g);
        g.translate(-scrollX, -scrollY);
        for (int i = 0; i < mapSizes[level - 1][0]; i++) {
            for (int j = 0; j < mapSizes[level - 1][1]; j++) {
                if (map[i][j] != 0) {
                    g.setClip(j * 11, i * 11, 11, 11);
                    // Only tiles past the view's right or bottom edge are skipped. Tiles above or
                    // left of the view are still drawn off screen.
                    if (j * 11 < 176 + scrollX && i * 11 < 208 + scrollY)
                        g.drawImage(mapTiles, -((map[i][j] - 1) % 6) * 11 + j * 11, -((map[i][j] - 1) / 6)
                                * 11 + i * 11, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        // Undoes the translation so later drawing uses screen coordinates.
        g.translate(scrollX, scrollY);
    }

    /**
     * Status bar in the bottom 21 rows. score is the point total, shown as five digits. lives
     * and coins are shown as two digits each.
     */
    void drawHud(Graphics g, int score, short lives, short coins) {
        g.setClip(0, 0, 176, 208);
        g.setColor(0x0);
        // The fill starts at x 1. The help text and the HUD sprites all draw inside this 21-row
        // band.
        g.fillRect(1, 187, 175, 21);
        if (showHelp) {
            g.setColor(255, 255, 255);
            g.drawString("1-详细指南 3-取消", 5, 190, 0);
        } else if (showDetail) { // 显示详细指南
            drawHelpText(g, 0);
        } else {
            // Ids 142 to 144 are the three 20x20 portraits from the status sheet.
            drawSpriteById(141 + currentHero, g, 5, 188);// 当前的控制的主角
            g.setClip(0, 0, 176, 156);
            drawSpriteById(149, g, 41, 199);
            // Sprites 150 to 159 are digits 0 to 9, so 150 plus a digit draws it. Example: score
            // 12345 gives 1, 2, 3, 4, 5.
            drawSpriteById(150 + (score / 10000), g, 60, 199);
            drawSpriteById(150 + (score % 10000) / 1000, g, 72, 199);
            drawSpriteById(150 + (score % 1000) / 100, g, 84, 199);
            drawSpriteById(150 + (score % 100) / 10, g, 96, 199);
            drawSpriteById(150 + (score % 10), g, 108, 199);

            drawSpriteById(131, g, 136, 189);
            // Two digits each. Lives 12 shows 1 and 2.
            drawSpriteById(150 + (lives / 10), g, 153, 189);
            drawSpriteById(150 + (lives % 10), g, 165, 189);
            drawSpriteById(136, g, 136, 198);
            drawSpriteById(150 + (coins / 10), g, 153, 199);
            drawSpriteById(150 + (coins % 10), g, 165, 199);
            // Id 160 is a 9x2 bar between the two level digits.
            drawSpriteById(160, g, 85, 193);
            // The level is shown as group and step with four levels per group. Level 6 shows 2 and
            // 2, level 8 shows 2 and 4, level 17 shows 5 and 1.
            drawSpriteById(150 + ((level - 1) / 4) + 1, g, 70, 189);
            drawSpriteById(150 + ((level % 4 == 0) ? 4 : level % 4), g, 100, 189);
            drawSpriteById(164, g, 41, 189);
        }
    }

    /**
     * Moves the text one pixel per call in the scrollDir direction, then draws every line. The
     * clip lets only the part inside the status strip appear. ypos is not read.
     */
    void drawHelpText(Graphics g, int ypos) {
        if (scrollDir == 1) {
            textOffsetY++;
            if (textOffsetY >= 0)
                textOffsetY = 0;
        } else if (scrollDir == -1) {
            textOffsetY--;
            if (textOffsetY <= -772)
                textOffsetY = -772;
        }
        g.setColor(255, 255, 255);
        g.setClip(0, 187, 176, 21);
        for (int i = 0; i < helpText.length; i++) {
            g.drawString(helpText[i], 12, textOffsetY + 188 + i * 18, 0);
        }
        // Restores the full-screen clip that drawHud and later drawing expect.
        g.setClip(0, 0, 176, 208);
    }

    /**
     * Loads the image once. It stays null if loading fails, because the IOException is ignored.
     * Static, so it can be called before any instance draws sprites 165 to 167.
     */
    static void loadHintImage() {
        try {
            if (hintImage == null)
                hintImage = Image.createImage("/images/hint.png");
        } catch (IOException e) {
        }
    }

    /**
     * signImage is used only by drawIntroScreen, which sets it back to null at the end. propImage
     * is reloaded only if it was never loaded.
     */
    void loadSignImages() {
        try {
            if (signImage == null)
                signImage = Image.createImage("/images/sign.png");
            if (propImage == null)
                propImage = Image.createImage("/images/prop.png");
        } catch (Exception es) {
            es.printStackTrace();
        }
    }

    /**
     * Shows a 30-frame screen between levels, then advances level and calls startLevel. On most
     * levels it draws a static marker (111) at boxPos for each finished level and the animating
     * gem (111 + introCounter % 5, frames 111 to 115) at boxPos[level]. boxPos has 18 entries, so
     * level 17 still indexes safely.
     */
    void drawIntroScreen(Graphics g) {
        if (introCounter < 30) {
            // Reaching level 4 shows a text screen instead of the marker map.
            if (level != 4) {
                int[][] boxPos = {{73, 60}, {59, 60}, {88, 60}, {73, 45}, {73, 76},
                        {44, 60}, {103, 60}, {73, 30}, {73, 93},
                        {29, 60}, {118, 60}, {73, 15}, {73, 111},
                        {14, 60}, {133, 60}, {73, 129}, {73, 147},
                        {73, 165},
                };
                g.setColor(0x0);
                g.fillRect(0, 0, 176, 208);
                g.drawImage(signImage, 88, 104, Graphics.VCENTER | Graphics.HCENTER);
                for (int i1 = 0; i1 < level; i1++)
                    drawSpriteById(111, g, boxPos[i1][0] + 12, boxPos[i1][1] + 10);
                drawSpriteById(111 + introCounter % 5, g, boxPos[level][0] + 12, boxPos[level][1] + 10);
            } else {
                g.setColor(0x0);
                g.fillRect(0, 0, 176, 208);
                g.setColor(255, 255, 255);
                g.drawString("谢谢试玩", 54, 92, 0);
            }
            introCounter++;
            if (introCounter == 30) {
                // Level 1 skips to 4 here (3 + 1). Levels 2 and 3 are only reached if level is set
                // to them elsewhere.
                if (level == 1)
                    level = 3;
                level++;
                signImage = null;
                introCounter = 0;
                // From level 4 on, the sheets without the "1" suffix replace the ones from
                // loadImages. A load failure is ignored and the old sheet stays.
                if (level == 4) {
                    try {
                        bgImage = Image.createImage("/images/bg.png");
                        mapTiles = Image.createImage("/images/mapbg.png");
                        switchImage = Image.createImage("/images/switch.png");
                    } catch (Exception ee) {
                    }
                }
                startLevel();
            }
        }
    }

    /**
     * Draws the same string three times through 4-px horizontal bands in different colours, giving
     * a top-to-bottom colour shift over 12 rows. It ends with the full-screen clip and black
     * colour.
     */
    void drawLayeredText(Graphics g, String text, int x, int y) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL));
        g.setClip(0, y, 176, 4);
        g.setColor(0x55516f);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, y + 4, 176, 4);
        g.setColor(0x55526f);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, y + 8, 176, 4);
        g.setColor(0x0);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, 176, 208);
        g.setColor(0x0);
    }

    /**
     * Each call draws one frame and advances creditLine. Sprite 162 rows stack 20 px apart, one
     * more per frame, up to five. The 163 bar sits at the row of min(creditLine, 5).
     */
    void drawCredits(Graphics g) {
        g.setColor(0x0);
        g.fillRect(0, 0, 176, 208);
        drawSpriteById(161, g, 0, 20);
        drawSpriteById(163, g, 7, 57 + ((creditLine < 6) ? creditLine : 5) * 20);
        for (int i = 1; i <= creditLine; i++) {
            drawSpriteById(162, g, 14, 57 + (i - 1) * 20);
            if (i == 5)
                break;
        }
        if (creditLine > 5) {
            for (int i = 0; i <= (((creditLine % 2 == 0) ? creditLine - 1 : creditLine) - 6) / 2; i++) {
                drawLayeredText(g, tipText[i], 55, 57 + i * 16);
                if (i == 6)
                    break;
            }
        }
        creditLine++;
    }

    /*
     * 关卡提示图片
     * */
    void drawHint(Graphics g) {
        // Needs hintImage loaded first (see loadHintImage).
        drawSpriteById(166, g, 0, 74);
    }

    void drawGameOver(Graphics g) {
        // A 37-step drop: the sprite falls 120 px, bounces with shrinking swings and settles at an
        // offset of 60, so it rests at y 105.
        byte[] dropOffsets = {0, 30, 60, 90, 120, 105, 90, 75, 60, 45, 53, 61, 69, 75, 71, 67, 63, 60, 58, 60, 62, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60};
        g.setColor(0x0);
        g.fillRect(0, 0, 176, 208);
        drawSpriteById(165, g, -6, 45 + dropOffsets[dropIndex]);
        dropIndex++;
        // After the last step, the sprite's image is released, the index rewinds, and gameOver is
        // cleared to end this screen.
        if (dropIndex == dropOffsets.length) {
            hintImage = null;
            dropIndex = 0;
            gameOver = false;
        }
    }

    /**
     * Shows sprite 167 for 20 frames. It then releases hintImage and, if lifeLost was flagged,
     * spends a life and restarts the level.
     */
    void drawLevelCard(Graphics g) {
        g.setColor(0x0);
        g.fillRect(0, 0, 176, 208);
        drawSpriteById(167, g, 26, 110);
        cardTimer++;//定时
        if (cardTimer == 20) {
            hintImage = null;
            cardTimer = 0;
            cardShown = false;
            // Lives are decremented before startLevel, and the flag is reset afterwards.
            if (lifeLost == 1) {
                //减一条命
                Character.lives--;
                startLevel();
                lifeLost = 0;
            }
            if (!canAct) {
                canAct = true;
            }
        }
    }

    /**
     * Every hero gets all three heroes so it can react to the others. The selected hero goes last
     * so it is drawn on top, and the other two keep their cyclic order.
     */
    void drawHeroes(Graphics g) {
        switch (currentHero) {
            case 1:
                hero2.updateAndDraw(g, hero1, hero2, hero3, scrollX, scrollY);
                hero3.updateAndDraw(g, hero1, hero2, hero3, scrollX, scrollY);
                hero1.updateAndDraw(g, hero1, hero2, hero3, scrollX, scrollY);
                break;
            case 2:
                hero3.updateAndDraw(g, hero1, hero2, hero3, scrollX, scrollY);
                hero1.updateAndDraw(g, hero1, hero2, hero3, scrollX, scrollY);
                hero2.updateAndDraw(g, hero1, hero2, hero3, scrollX, scrollY);
                break;
            case 3:
                hero1.updateAndDraw(g, hero1, hero2, hero3, scrollX, scrollY);
                hero2.updateAndDraw(g, hero1, hero2, hero3, scrollX, scrollY);
                hero3.updateAndDraw(g, hero1, hero2, hero3, scrollX, scrollY);
                break;
        }
    }

    /**
     * Only non-null enemies are animated. The translation is undone at the end so the HUD draws in
     * screen coordinates.
     */
    void drawObjects(Graphics g) {
        g.translate(-scrollX, -scrollY);  // 按画面滚动位置平移
        if (climberA != null)
            climberA.animate(g);
        if (climberB != null)
            climberB.animate(g);
        if (climberC != null)
            climberC.animate(g);
        if (walkerA != null)
            walkerA.animate(g);
        if (walkerB != null)
            walkerB.animate(g);
        if (walkerC != null)
            walkerC.animate(g);
        if (hopperA != null)
            hopperA.animate(g);
        if (hopperB != null)
            hopperB.animate(g);
        if (hopperC != null)
            hopperC.animate(g);
        g.translate(scrollX, scrollY);
    }

    /**
     * Rows with state -1 are hidden or collected and are skipped. Hidden rows stay in the array so
     * their index and group links remain.
     */
    void drawSprites(Graphics g) {
        g.translate(-scrollX, -scrollY);
        g.setClip(0, 0, 176, 208);
        for (int i = 0; i < spriteData.length; i++) {
            if (spriteData[i][6] != -1)
                drawSpriteById(spriteData[i][0], g, spriteData[i][1], spriteData[i][2]);
        }
        g.translate(scrollX, scrollY);
    }

    /**
     * The key goes to the selected hero first, with hero3 as the second argument in every case.
     * Only then does key 5 or fire move selection 1 to 2 to 3 to 1, clearing isMoving on the hero
     * just left.
     */
    void handleKey(GameCanvas world, int key) {
        switch (currentHero) {
            case 1:
                world.hero1.handleKeyEvent(key, world.hero3);
                break;
            case 2:
                world.hero2.handleKeyEvent(key, world.hero3);
                break;
            case 3:
                world.hero3.handleKeyEvent(key, world.hero3);
                break;
        }
        if (key == Canvas.KEY_NUM5 || key == KEY_FIRE) {// 数字键5或确认键: 转换主角
            if (currentHero == 1) {
                currentHero = 2;
                world.hero1.isMoving = false;
            } else if (currentHero == 2) {
                currentHero = 3;
                world.hero2.isMoving = false;
            } else if (currentHero == 3) {
                currentHero = 1;
                world.hero3.isMoving = false;
            }
        }
    }

    /**
     * One pass over the device rows, switching on the id (which is also the frame). It handles
     * plates, gems, moving platforms, timed platforms and pickups, and updates shared counters and
     * flags.
     */
    void updateSprites(short[][] sprites) {
        for (int n = 0; n < sprites.length; n++) {
            switch (sprites[n][0]) {
                // A hero standing in the plate's box presses it. The row becomes 110, drops 2 px
                // and loses 3 px of height to match the 14x3 pressed frame.
                case 109:
                    if (inBox(sprites[n], hero1) || inBox(sprites[n], hero2) || inBox(sprites[n], hero3)) {
                        (sprites[n][0])++;//变成 110
                        sprites[n][2] = (short) (sprites[n][2] + 2);
                        sprites[n][4] = (short) (sprites[n][4] - 3);
                        // Only an idle group counter is started, so pressing a plate does not
                        // restart a motion already in progress.
                        if (switchState[sprites[n][5] - 1] == 0)
                            switchState[sprites[n][5] - 1] = 1;
                        toggleGroup(sprites, sprites[n][5]);
                    }
                    break;
                // While no hero is on it and no box holds it down, the plate springs back to 109.
                // It then toggles its group again, reversing what the press did.
                case 110:
                    boolean activated = false;
                    if (inBox(sprites[n], hero1) || inBox(sprites[n], hero2) || inBox(sprites[n], hero3)) {
                        activated = true;
                    }
                    if (!activated && !blocked) {
                        sprites[n][0] = 109;
                        sprites[n][2] = (short) (sprites[n][2] - 2);
                        sprites[n][4] = (short) (sprites[n][4] + 3);
                        toggleGroup(sprites, sprites[n][5]);
                    }
                    // Finds the first moving platform in the plate's group with a nonzero state
                    // and starts that group's counter if it is idle. This runs on every frame that
                    // the row entered this case as 110, pressed or not.
                    for (int n1 = 0; n1 < sprites.length; n1++) {
                        if (sprites[n1][5] == sprites[n][5] && sprites[n1][0] == 129 && sprites[n1][6] != 0) {
                            switchState[sprites[n1][5] - 1] = switchState[sprites[n1][5] - 1] == 0 ? 1 : switchState[sprites[n1][5] - 1];
                            break;
                        }
                    }
                    break;
                case 111:
                case 112:
                case 113:
                case 114:
                case 115:
                    // Touching these frames ends the level only while coverOpen is set.
                    if (coverOpen) {
                        if (hero1.collides(sprites[n]) || hero2.collides(sprites[n]) || hero3.collides(sprites[n])) {
                            levelCleared = true;
                            MainCanvas.musicPending = true;
                        }
                    }
                    break;
                // For an idle platform (state 0), a touching hero sets Character.bonusActive.
                // Every 129 row writes this flag, so with several such rows the last one processed
                // decides it.
                case 129:
                    if (sprites[n][6] == 0 && (touchesBox(hero1, sprites[n]) || touchesBox(hero2, sprites[n]) || touchesBox(hero3, sprites[n]))) {
                        Character.bonusActive = true;
                    } else {
                        Character.bonusActive = false;
                        if (sprites[n][6] != 0 && switchState[sprites[n][5] - 1] != 0) {
                            // Steps one pixel per frame: 22/16 is 1 and -22/16 is -1 in Java
                            // integer division. The platform moves outward while the counter is at
                            // most half of |state|, then back. With state 128, counter values 1 to
                            // 64 give +1 and 65 to 128 give -1, so it travels 64 px out and 64
                            // back.
                            int adjust = (switchState[sprites[n][5] - 1] <= Math.abs(sprites[n][6]) / 2) ? (2 * 11) / 16 : (-2 * 11) / 16;
                            // Positive state moves along x and negative along y. Because y is
                            // reduced by adjust, a vertical platform rises first and then sinks
                            // back.
                            if (sprites[n][6] > 0) {
                                sprites[n][1] += adjust;
                                if (touchesBox(hero1, sprites[n])) {
                                    hero1.x += adjust;
                                }
                                if (touchesBox(hero2, sprites[n])) {
                                    hero2.x += adjust;
                                }
                                // A hero on hero 3 rides along when hero 3 is on the platform, so
                                // a stacked pair moves together.
                                if (touchesBox(hero3, sprites[n])) {
                                    if (hero1.landOn(hero3))
                                        hero1.x += adjust;
                                    if (hero2.landOn(hero3))
                                        hero2.x += adjust;
                                    hero3.x += adjust;
                                }
                            } else {
                                sprites[n][2] -= adjust;
                                if (touchesBox(hero1, sprites[n])) {
                                    hero1.y -= adjust;
                                }
                                if (touchesBox(hero2, sprites[n])) {
                                    hero2.y -= adjust;
                                }
                                if (touchesBox(hero3, sprites[n])) {
                                    if (hero1.landOn(hero3))
                                        hero1.y -= adjust;
                                    if (hero2.landOn(hero3))
                                        hero2.y -= adjust;
                                    hero3.y -= adjust;
                                }
                            }
                            // At |state| the counter resets to 0, which ends the motion until a
                            // plate starts it again.
                            if ((switchState[sprites[n][5] - 1]) < Math.abs(sprites[n][6]))
                                switchState[sprites[n][5] - 1]++;
                            else
                                switchState[sprites[n][5] - 1] = 0;
                        }
                    }
                    break;
                // tick is one shared counter for all 130 rows and is not reset when nobody is on
                // them. After 20 touching frames the row becomes 134, which updateSpriteStates
                // advances to 135 and then hides.
                case 130:
                    if (touchesBox(hero1, sprites[n]) || touchesBox(hero2, sprites[n]) || touchesBox(hero3, sprites[n])) {
                        tick++;
                        if (tick >= 20) {
                            tick = 0;
                            sprites[n][0] = 134;
                        }
                    }
                    break;
                case 131:
                case 132:
                case 133:
                    // Checking state -1 means each star is collected once, since collected rows
                    // stay in the array.
                    if (sprites[n][6] != -1 && (hero1.collides(sprites[n]) || hero2.collides(sprites[n]) || hero3.collides(sprites[n]))) {
                        sprites[n][6] = -1;
                        Character.lives++;
                        score += 15 * 4;
                    }
                    break;
                case 136:
                case 137:
                case 138:
                case 139:
                case 140:
                    // Coins 136 to 140 are handled alike, whatever frame they show.
                    if (sprites[n][6] != -1 && (hero1.collides(sprites[n]) || hero2.collides(sprites[n]) || hero3.collides(sprites[n]))) {
                        sprites[n][6] = -1;
                        Character.coins++;
                        // Every eighth coin becomes an extra life and the coin count restarts at
                        // 0.
                        if (Character.coins == 8) {
                            Character.coins = 0;
                            Character.lives++;
                        }
                        score += 10 * 4;
                    }
                    break;
            }
        }
    }

    /**
     * True when the hero's x is within the box widened by half the hero's width on each side, and
     * its y is within 10 px of the box top. For a hero 10 wide and a box at x 118, width 23, x may
     * range from 113 to 146.
     */
    boolean touchesBox(Character hero, short[] box) {
        if (hero.x >= box[1] - hero.width / 2 && hero.x <= box[1] + box[3] + hero.width / 2 && hero.y <= box[2] + 10 && hero.y >= box[2] - 10)
            return true;
        return false;
    }

    /**
     * Short-circuit OR: after the first hero found on a hazard tile, the rest are not checked this
     * frame.
     */
    boolean checkHazards() {
        return checkHazard(hero1) || checkHazard(hero2) || checkHazard(hero3);
    }

    /**
     * Reads the tile at column x/11 in the row just below y. For x 50 and y 164 this is row 15,
     * column 4. Tiles 13 to 15 kill, but only in the states listed.
     */
    boolean checkHazard(Character hero) {
        boolean killed = false;
        // 脚下是 13~15 号地图块时角色死亡
        if (mapData[(hero.y + 1) / 11][hero.x / 11] >= 13 &&
                mapData[(hero.y + 1) / 11][hero.x / 11] <= 15 &&
                (hero.state == 0 || hero.state == 1 || hero.state == 5 ||
                        hero.state == 10 || hero.state == 12 || hero.state == 21)) {
            // State 4 with health 0 is the same death mark that checkEnemy uses.
            hero.state = 4;
            hero.health = 0;
            killed = true;
        }
        return killed;
    }

    /**
     * The level switch mirrors loadLevelObjects, so only enemies created for the current level are
     * passed to checkEnemy.
     */
    boolean checkObjectsHit() {
        boolean killed = false;
        switch (level) {
            case 1:
                killed = checkEnemy(walkerA);
                break;
            case 2:
                killed = checkEnemy(hopperA) || checkEnemy(hopperB);
                break;
            case 3:
                killed = checkEnemy(walkerA) || checkEnemy(walkerB) || checkEnemy(walkerC);
                break;
            case 4:
                killed = checkEnemy(climberA);
                break;
            case 5:
                killed = checkEnemy(walkerA);
                break;
            case 6:
                killed = checkEnemy(hopperA);
                break;
            case 7:
                killed = checkEnemy(climberA) || checkEnemy(climberB);
                break;
            case 8:
                killed = checkEnemy(climberA) || checkEnemy(walkerA) || checkEnemy(walkerB) || checkEnemy(walkerC);
                break;
            case 10:
                killed = checkEnemy(hopperA) || checkEnemy(hopperB);
                break;
            case 12:
                killed = checkEnemy(hopperA) || checkEnemy(hopperB);
                break;
            case 13:
                killed = checkEnemy(walkerA);
                break;
            case 14:
                killed = checkEnemy(climberA);
                break;
            case 16:
                killed = checkEnemy(climberA) || checkEnemy(walkerA) || checkEnemy(walkerB);
                break;
            case 17:
                killed = checkEnemy(climberA);
                break;
        }
        return killed;
    }

    /**
     * Tests the heroes in order and acts only on the first that overlaps. Hero 1 or 2, or hero 3
     * outside state 21, is killed and true is returned. Hero 3 in state 21 instead defeats the
     * enemy: 50 points, enemy state 4, and false.
     */
    boolean checkEnemy(EnemySprite enemy) {
        boolean killed = true;
        if (overlapsEnemy(hero1, enemy)) {
            hero1.state = 4;
            hero1.health = 0;
        } else if (overlapsEnemy(hero2, enemy)) {
            hero2.state = 4;
            hero2.health = 0;
        } else if (overlapsEnemy(hero3, enemy)) {
            if (hero3.state != 21) {
                hero3.state = 4;
                hero3.health = 0;
            } else {
                killed = false;
                score += 50;
                enemy.state = 4;
            }
        } else killed = false;
        return killed;
    }

    /**
     * Enemies in state 4 or -1 never collide. Horizontally the centres must be closer than half
     * the summed widths (enemy 12 wide, hero 10 wide: |dx| < 11). Vertically the two spans must
     * overlap, with a type 5 enemy's bottom raised by 2 px.
     */
    boolean overlapsEnemy(Character hero, EnemySprite enemy) {
        return (enemy.state != 4 && enemy.state != -1) &&
                Math.abs(enemy.x - hero.x) < (hero.width + enemy.width) / 2 &&
                hero.y > enemy.y - enemy.height && hero.y - hero.height < enemy.y - (enemy.type == 5 ? 2 : 0);
    }

    /**
     * Device logic runs before animation and before the hero checks. Once heroKilled is set, the
     * checks stop until startLevel resets it.
     */
    void updateLevel(Graphics g) {
        updateSprites(spriteData);
        updateSpriteStates(spriteData);

        if (!heroKilled) {
            // Both checks run even when the first hits, so one frame can mark more than one hero.
            if (checkObjectsHit())
                heroKilled = true;
            if (checkHazards())
                heroKilled = true;
        }
    }

    /**
     * Advances each row's animation frame by id. Gems cycle 111 to 115, stars 131 to 133 and coins
     * 136 to 138. The cover opens or closes with coverOpen. A row in state 3 runs a falling-box
     * sequence. Frames 145 to 147, 127/128 and 134/135 have their own steps.
     */
    void updateSpriteStates(short[][] sprites) {
        for (int n = 0; n < sprites.length; n++) {
            // Because the id is also the frame, updateSprites' cases list every frame of each
            // cycle.
            if ((sprites[n][0] >= 111 && sprites[n][0] <= 114) || sprites[n][0] == 131 ||
                    sprites[n][0] == 132 || sprites[n][0] == 136 || sprites[n][0] == 137) {
                (sprites[n][0])++;
            } else if (sprites[n][0] == 115) {
                // 115 - 4 = 111 closes the five-frame gem loop.
                sprites[n][0] = (short) (sprites[n][0] - 4);
            } else if (sprites[n][0] == 133 || sprites[n][0] == 138) {
                // 133 - 2 = 131 and 138 - 2 = 136 close the three-frame star and coin loops.
                sprites[n][0] = (short) (sprites[n][0] - 2);
            } else {
                // While coverOpen is set, 116 steps up to 120 one frame at a time. coverTimer
                // restarts when 119 is reached.
                if (coverOpen && sprites[n][0] >= 116 && sprites[n][0] <= 119) {
                    (sprites[n][0])++;
                    if (sprites[n][0] == 119)
                        coverTimer = 0;
                } else if (coverOpen && sprites[n][0] == 120) {
                    // At 120 the sprite is hidden, and after 100 frames coverOpen is cleared.
                    sprites[n][6] = -1;
                    coverTimer++;
                    if (coverTimer == 100)
                        coverOpen = false;
                } else if (!coverOpen && sprites[n][0] >= 117 && sprites[n][0] <= 120) {
                    // Once coverOpen is cleared, the cover steps back from 120 to 116, one frame
                    // per call. It stays hidden (state -1) until it gets there.
                    sprites[n][0]--;
                } else if (!coverOpen && sprites[n][0] == 116) {
                    // Back at the closed frame the cover is drawn again.
                    sprites[n][6] = 0;
                } else {
                    // State 3 starts a box falling, 101 to 103 or 105 to 107, shifting it each
                    // frame. Example from level 13: 101 at (127, 90) becomes 102 at (135, 83),
                    // then 103 at (148, 96).
                    if (sprites[n][6] == 3) {
                        if (sprites[n][0] == 101) {
                            (sprites[n][0])++;
                            sprites[n][1] = (short) (sprites[n][1] + 8);
                            sprites[n][2] = (short) (sprites[n][2] - 7);
                        } else if (sprites[n][0] == 102) {
                            (sprites[n][0])++;
                            sprites[n][1] = (short) (sprites[n][1] + 13);
                            sprites[n][2] = (short) (sprites[n][2] + 13);
                        } else if (sprites[n][0] == 103) {
                            // The last frame stops the sequence with state 0 and sets a 27x22 box
                            // for the plate test below.
                            sprites[n][6] = 0;
                            sprites[n][3] = 27;
                            sprites[n][4] = 22;

                            for (int n1 = 0; n1 < sprites.length; n1++) {
                                // A plate counts as under the box when its y lies strictly inside
                                // the box's height and its x is 0 to 20 px right of the box's x.
                                // Any such plate sets blocked, and an unpressed one is pressed
                                // just as a hero would press it.
                                if ((sprites[n1][0] == 109 || sprites[n1][0] == 110) && sprites[n1][2] > sprites[n][2] && sprites[n1][2] < sprites[n][2] + sprites[n][4] && sprites[n1][1] - sprites[n][1] >= 0 && sprites[n1][1] - sprites[n][1] <= 20) {
                                    blocked = true;
                                    if (sprites[n1][0] == 109) {
                                        (sprites[n1][0])++;
                                        sprites[n1][2] = (short) (sprites[n1][2] + 2);
                                        sprites[n1][4] = (short) (sprites[n1][4] - 3);
                                        // Here the group counter is set to 1. The 107 branch sets
                                        // it to 0 instead.
                                        switchState[sprites[n1][5] - 1] = 1;
                                        toggleGroup(sprites, sprites[n1][5]);
                                    }
                                }
                            }
                        }
                        if (sprites[n][0] == 105) {
                            (sprites[n][0])++;
                            sprites[n][1] = (short) (sprites[n][1] - 14);
                            sprites[n][2] = (short) (sprites[n][2] - 7);
                        } else if (sprites[n][0] == 106) {
                            (sprites[n][0])++;
                            sprites[n][1] = (short) (sprites[n][1] - 12);
                            sprites[n][2] = (short) (sprites[n][2] + 13);
                        } else if (sprites[n][0] == 107) {
                            sprites[n][6] = 0;
                            sprites[n][3] = 27;
                            sprites[n][4] = 22;
                            for (int n1 = 0; n1 < sprites.length; n1++) {
                                // The 105 to 107 box uses a window of -5 to 15 px for the plate's
                                // x offset.
                                if ((sprites[n1][0] == 109 || sprites[n1][0] == 110) && sprites[n1][2] > sprites[n][2] && sprites[n1][2] < sprites[n][2] + sprites[n][4] && sprites[n1][1] - sprites[n][1] >= -5 && sprites[n1][1] - sprites[n][1] <= 15) {
                                    blocked = true;
                                    if (sprites[n1][0] == 109) {
                                        (sprites[n1][0])++;
                                        sprites[n1][2] = (short) (sprites[n1][2] + 2);
                                        sprites[n1][4] = (short) (sprites[n1][4] - 3);
                                        switchState[sprites[n1][5] - 1] = 0;
                                        toggleGroup(sprites, sprites[n1][5]);
                                    }
                                }
                            }
                        }
                    } else if (sprites[n][0] == 147 && !coverOpen) {
                        // 146 and 147 return to 145 once coverOpen is cleared. 146 also moves 5 px
                        // right to line up with the 8-px-wide rest frame.
                        sprites[n][0] = 145;
                        sprites[n][3] = 8;
                    } else if (sprites[n][0] == 146 && !coverOpen) {
                        sprites[n][0] = 145;
                        sprites[n][1] = (short) (sprites[n][1] + 5);
                        sprites[n][3] = 8;
                    } else if (sprites[n][0] == 127 && switchState[sprites[n][5] - 1] != 0) {
                        (sprites[n][0])++;//127-->128
                    } else if (sprites[n][0] == 128 && switchState[sprites[n][5] - 1] != 0) {
                        (sprites[n][0])--;//128-->127
                    } else if (sprites[n][0] == 134) {
                        (sprites[n][0])++;//134-->135
                    } else if (sprites[n][0] == 135) {
                        // The crumbled platform shows frame 135 for one frame and is then hidden.
                        sprites[n][6] = -1;
                    }
                }
            }
        }
    }

    /**
     * Point test with inclusive edges: the hero's (x, y) must lie within [x, x+width] by [y,
     * y+height] of the box.
     */
    boolean inBox(short[] box, Character c) {
        if (c.y >= box[2] && c.y <= box[2] + box[4] && c.x >= box[1] && c.x <= box[1] + box[3])
            return true;
        return false;
    }

    /**
     * Stops at the first group-0 row with id 123 or 124. For 123 the x is shifted by the state and
     * the width is |state|. For 124 the height comes from the state.
     */
    void findCameraTarget(short[][] sprites) {
        for (int n = 0; n < sprites.length; n++) {
            if (sprites[n][0] == 123 && sprites[n][5] == 0) {
                cameraTarget[0] = sprites[n][1] + sprites[n][6];
                cameraTarget[1] = sprites[n][2];
                cameraTarget[2] = Math.abs(sprites[n][6]);
                cameraTarget[3] = sprites[n][4];
                break;
            }
            if (sprites[n][0] == 124 && sprites[n][5] == 0) {
                cameraTarget[0] = sprites[n][1];
                cameraTarget[1] = sprites[n][2];
                cameraTarget[2] = sprites[n][3];
                cameraTarget[3] = sprites[n][6];
                break;
            }
        }
    }

    /**
     * Each end piece in the group flips its neighbour and shows or hides the group's other pieces.
     * Example, level 6: end piece 123 at (330, 77). Its neighbour at (319, 77) is 121, so it
     * becomes 122, and the group's rows at state -1 (x 264 to 308) appear. The next toggle turns
     * 319 back to 121 and hides them again.
     */
    void toggleGroup(short[][] sprites, int group) {
        for (int n = 0; n < sprites.length; n++) {
            if (sprites[n][5] == group) {
                if (sprites[n][0] == 123) {
                    for (int n1 = 0; n1 < sprites.length; n1++) {
                        // The neighbour is found by exact coordinates, 11 px left at the same y.
                        // Level rows must keep that spacing or the link is lost.
                        if (sprites[n1][1] == sprites[n][1] - 11 && sprites[n1][2] == sprites[n][2]) {
                            if (sprites[n1][0] == 121) {
                                sprites[n1][0] = 122;
                                for (int n2 = 0; n2 < sprites.length; n2++) {
                                    if (sprites[n2][5] == group && sprites[n2][6] == -1) sprites[n2][6] = 0;
                                }
                            } else if (sprites[n1][0] == 122) {
                                sprites[n1][0] = 121;
                                for (int n2 = 0; n2 < sprites.length; n2++) {
                                    // When hiding, the end piece, its neighbour, the 127/128
                                    // frames and the plates stay visible, and only rows at state 0
                                    // are hidden. Rows with any other state, such as a moving
                                    // platform's span, are left alone.
                                    if (sprites[n2][5] == group && sprites[n2][6] == 0 && n2 != n && n2 != n1 && sprites[n2][0] != 127 && sprites[n2][0] != 128 && sprites[n2][0] != 109 && sprites[n2][0] != 110) {
                                        sprites[n2][6] = -1;
                                    }
                                }
                            }
                        }
                    }
                } else if (sprites[n][0] == 124) {
                    for (int n1 = 0; n1 < sprites.length; n1++) {
                        // The vertical end piece 124 looks 11 px below itself. Example, level 3:
                        // 124 at (143, 99) and 125 at (143, 110). The first toggle turns 110 into
                        // 126 and hides the group's other 125 rows and the 126 row, and the next
                        // toggle shows them again.
                        if (sprites[n1][1] == sprites[n][1] && sprites[n1][2] == sprites[n][2] + 11) {
                            if (sprites[n1][0] == 126) {
                                sprites[n1][0] = 125;
                                for (int n2 = 0; n2 < sprites.length; n2++) {
                                    if (sprites[n2][5] == group && sprites[n2][6] == -1) sprites[n2][6] = 0;
                                }
                            } else if (sprites[n1][0] == 125) {
                                sprites[n1][0] = 126;
                                for (int n2 = 0; n2 < sprites.length; n2++) {
                                    if (sprites[n2][5] == group && sprites[n2][6] == 0 && n2 != n && n2 != n1 && sprites[n2][0] != 127 && sprites[n2][0] != 128 && sprites[n2][0] != 109 && sprites[n2][0] != 110) {
                                        sprites[n2][6] = -1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the background, then the visible rows with ids 121 to 126 at their stored coordinates,
     * without the camera translation.
     */
    void drawSwitchSprites(Graphics g, short[][] sprites) {
        drawBackground(g);
        for (int n = 0; n < sprites.length; n++) {
            if (sprites[n][6] != -1 && sprites[n][0] >= 121 && sprites[n][0] <= 126)
                drawSpriteById(sprites[n][0], g, sprites[n][1], sprites[n][2]);
        }
    }

    /**
     * A 4-frame white wipe, 52 px taller each frame, reaching 208 on the last. After that it
     * spends a life. wipeStep stays at 4 until startLevel zeroes it, so after game over nothing
     * more is drawn here.
     */
    void drawDeathWipe(Graphics g) {
        if (wipeStep < 4) {// 白色条屏逐步展开
            g.setClip(0, 0, 176, 208);
            g.setColor(0xffffff);
            g.fillRect(0, 0, 176, 52 * (wipeStep + 1));
            wipeStep++;
            if (wipeStep == 4) {
                //----------------------------扣除生命的操作
                Character.lives--;
                // A death with 0 lives takes the count to -1 and ends the game, so a HUD showing 0
                // still allows one more attempt.
                if (Character.lives < 0) {
                    gameOver = true;
                } else {
                    startLevel();
                }
            }
        }
    }

    /**
     * Rebuilds the current level from its tables and clears the per-level flags and group
     * counters. It does not reset score, lives, coins, tick, coverTimer or level.
     */
    void startLevel() {
        loadMap(level);     //加载地图数据
        clearObjects();    //清除敌人
        loadLevelObjects(level); //加载敌人
        loadSprites(level); //加载装置
        currentHero = 1;    //主角
        coverOpen = false;
        levelCleared = false;
        heroKilled = false;
        canAct = true;
        wipeStep = 0;
        creditsDone = false;
        blocked = false;
        Character.bonusActive = false;
        // One slot for each of the three groups.
        for (byte n = 0; n < 3; n++) {
            switchState[n] = 0;
        }
    }

    /**
     * Each id has a frame rectangle on a sheet: the clip is set to that rectangle at (x, y) and
     * the sheet is drawn shifted so the frame lands there. For 112, propImage drawn at (x-53,
     * y-12) inside a 7x7 clip shows sheet area (53, 12) to (60, 19). Ids without a case, such as
     * 104, 139 or 141, draw nothing. The clip stays set afterwards.
     */
    void drawSpriteById(int spriteIndex, Graphics g, int x, int y) {
        switch (spriteIndex) {
            case 101:
                // This frame starts 9 px above the row's y, so the row's y is not the frame's top.
                g.setClip(x, y - 9, 16, 29);
                g.drawImage(caseImage, 0 + x, 0 + y - 9, Graphics.TOP | Graphics.LEFT);
                break;
            case 102:
                g.setClip(x, y, 23, 29);
                g.drawImage(caseImage, -17 + x, 0 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 103:
                g.setClip(x, y - 15, 24, 29);
                g.drawImage(caseImage, -42 + x, 0 + y - 15, Graphics.TOP | Graphics.LEFT);
                break;
            case 105:
                g.setClip(x, y - 4, 16, 25);
                g.drawImage(caseImage, 0 + x, -33 + y - 4, Graphics.TOP | Graphics.LEFT);
                break;
            case 106:
                g.setClip(x, y, 23, 25);
                g.drawImage(caseImage, -17 + x, -33 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 107:
                g.setClip(x, y - 12, 25, 25);
                g.drawImage(caseImage, -40 + x, -33 + y - 12, Graphics.TOP | Graphics.LEFT);
                break;
            case 109:
                g.setClip(x, y, 14, 5);
                g.drawImage(propImage, -46 + x, -19 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 110:
                g.setClip(x, y, 14, 3);
                g.drawImage(propImage, -61 + x, -21 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 111:
                g.setClip(x, y, 7, 7);
                g.drawImage(propImage, -46 + x, -12 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 112:
                g.setClip(x, y, 7, 7);
                g.drawImage(propImage, -53 + x, -12 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 113:
                g.setClip(x, y, 7, 7);
                g.drawImage(propImage, -60 + x, -12 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 114:
                g.setClip(x, y, 7, 7);
                g.drawImage(propImage, -67 + x, -12 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 115:
                g.setClip(x, y, 7, 7);
                g.drawImage(propImage, -74 + x, -12 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 116:
                g.setClip(x, y, 23, 12);
                g.drawImage(propImage, 0 + x, 0 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 117:
                g.setClip(x, y, 23, 12);
                g.drawImage(propImage, -23 + x, 0 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 118:
                g.setClip(x, y, 23, 12);
                g.drawImage(propImage, -46 + x, 0 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 119:
                g.setClip(x, y, 23, 12);
                g.drawImage(propImage, 0 + x, -12 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 120:
                g.setClip(x, y, 23, 12);
                g.drawImage(propImage, -23 + x, -12 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 121:
                g.setClip(x, y, 16, 6);
                g.drawImage(compImage, 0 + x, 0 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 122:
                g.setClip(x, y, 16, 6);
                g.drawImage(compImage, 0 + x, -6 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 123:
                g.setClip(x, y, 16, 6);
                g.drawImage(compImage, 0 + x, -12 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 124:
                g.setClip(x, y, 6, 16);
                g.drawImage(compImage, -16 + x, 0 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 125:
                g.setClip(x, y, 6, 16);
                g.drawImage(compImage, -22 + x, 0 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 126:
                g.setClip(x, y, 6, 16);
                g.drawImage(compImage, -28 + x, 0 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 127:
                g.setClip(x, y, 16, 16);
                g.drawImage(compImage, 0 + x, -18 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 128:
                g.setClip(x, y, 16, 16);
                g.drawImage(compImage, -16 + x, -18 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 129:
                g.setClip(x, y, 23, 7);
                g.drawImage(compImage, 0 + x, -34 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 130:
                g.setClip(x, y, 32, 12);
                g.drawImage(compImage, -34 + x, 0 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 131:
                g.setClip(x, y, 9, 8);
                g.drawImage(lifeStarImage, 0 + x, 0 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 132:
                g.setClip(x, y, 9, 8);
                g.drawImage(lifeStarImage, -10 + x, 0 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 133:
                g.setClip(x, y, 9, 8);
                g.drawImage(lifeStarImage, -20 + x, 0 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 134:
                g.setClip(x, y, 32, 12);
                g.drawImage(compImage, -34 + x, -13 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 135:
                g.setClip(x, y, 32, 12);
                g.drawImage(compImage, -34 + x, -26 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 136:
                g.setClip(x, y, 10, 10);
                g.drawImage(lifeStarImage, 0 + x, -8 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 137:
                g.setClip(x, y, 10, 10);
                g.drawImage(lifeStarImage, -10 + x, -8 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 138:
                g.setClip(x, y, 10, 10);
                g.drawImage(lifeStarImage, -20 + x, -8 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 142:
                g.setClip(x, y, 20, 20);
                g.drawImage(statusImage, 0 + x, 0 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 143:
                g.setClip(x, y, 20, 20);
                g.drawImage(statusImage, -20 + x, 0 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 144:
                g.setClip(x, y, 20, 20);
                g.drawImage(statusImage, -40 + x, 0 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 145:
                g.setClip(x, y, 8, 14);
                g.drawImage(switchImage, 0 + x, 0 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 146:
                g.setClip(x, y, 13, 14);
                g.drawImage(switchImage, -8 + x, 0 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 147:
                g.setClip(x, y, 13, 14);
                g.drawImage(switchImage, -21 + x, 0 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 149:
                g.setClip(x, y, 9, 9);
                g.drawImage(statusImage, -45 + x, -29 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 150:
                g.setClip(x, y, 9, 9);
                g.drawImage(statusImage, 0 + x, -20 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 151:
                g.setClip(x, y, 9, 9);
                g.drawImage(statusImage, -9 + x, -20 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 152:
                g.setClip(x, y, 9, 9);
                g.drawImage(statusImage, -18 + x, -20 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 153:
                g.setClip(x, y, 9, 9);
                g.drawImage(statusImage, -27 + x, -20 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 154:
                g.setClip(x, y, 9, 9);
                g.drawImage(statusImage, -36 + x, -20 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 155:
                g.setClip(x, y, 9, 9);
                g.drawImage(statusImage, 0 + x, -29 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 156:
                g.setClip(x, y, 9, 9);
                g.drawImage(statusImage, -9 + x, -29 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 157:
                g.setClip(x, y, 9, 9);
                g.drawImage(statusImage, -18 + x, -29 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 158:
                g.setClip(x, y, 9, 9);
                g.drawImage(statusImage, -27 + x, -29 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 159:
                g.setClip(x, y, 9, 9);
                g.drawImage(statusImage, -36 + x, -29 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 160:
                g.setClip(x, y, 9, 2);
                g.drawImage(statusImage, -18 + x, -27 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 161:
                g.setClip(x, y, 192, 37);
                g.drawImage(titleImage, 0 + x, 0 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 162:
                g.setClip(x, y, 164, 20);
                g.drawImage(titleImage, -14 + x, -37 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 163:
                g.setClip(x, y, 178, 15);
                g.drawImage(titleImage, -7 + x, -57 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 164:
                g.setClip(x, y, 18, 9);
                g.drawImage(statusImage, -45 + x, -20 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 165:
                // Sprites 165 to 167 need hintImage loaded through loadHintImage; drawGameOver and
                // drawLevelCard set it back to null when they finish.
                g.setClip(x, y - 30, 188, 42);
                g.drawImage(hintImage, 0 + x, 0 + y - 30, Graphics.TOP | Graphics.LEFT);
                break;
            case 166:
                g.setClip(x, y, 140, 32);
                g.drawImage(hintImage, -24 + x, -81 + y, Graphics.TOP | Graphics.LEFT);
                break;
            case 167:
                // Frame 167 starts 30 px left of and above the given point.
                g.setClip(x - 30, y - 30, 188, 39);
                g.drawImage(hintImage, 0 + x - 30, -42 + y - 30, Graphics.TOP | Graphics.LEFT);
                break;
        }
    }

}
