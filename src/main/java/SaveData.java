// holds player and run data for save/load.

public final class SaveData {
    // run stats
    public static int timer;
    public static int life;
    public static int kills;
    public static int deaths;
    public static int attackDamage;
    /**
     * Set to 4 by the static block, and not part of the save record.
     */
    public static byte difficulty;

    // run progress
    public static int gold;
    public static int lives;
    public static int keys;
    public static int stageIndex;
    public static int checkpoint;

    // consumables
    public static int bombs;
    public static int arrows;
    public static int stars;

    // player stats
    public static int health;
    public static int ammo;
    public static int shield;
    public static int extraLives;
    public static int maxLife;

    // game flags
    public static boolean hyperBulletEquipped;
    public static boolean rapidShoeEquipped;
    public static boolean energyPotEquipped;
    public static boolean recoverLeafEquipped;
    public static boolean shieldEquipped;

    // loot UI state
    public static int chests;
    public static int iqPotions;

    // 8-byte buffer
    public static byte[] saveBuffer;
    // 9-byte buffer
    public static byte[] loadBuffer;

    // player type
    public static int heroType;
    // player level
    public static int heroLevel;
    // world index
    public static int worldIndex;
    // stage number
    public static int stageNumber;

    // the quiz question to go on from
    public static int questionIndex;
    // max unlocked stage
    public static int maxStage;

    // music volume
    public static int musicVolume;

    // init defaults
    static {
        // Runs once, when the class is first used. Fields not set here start at Java defaults (0,
        // false, null). loadData overwrites most fields but never musicVolume, difficulty, the
        // equipment flags or the buffers.
        musicVolume = 90;
        difficulty = 4;
        hyperBulletEquipped = false;
        rapidShoeEquipped = false;
        energyPotEquipped = false;
        recoverLeafEquipped = false;
        shieldEquipped = false;
        saveBuffer = new byte[8];
        loadBuffer = new byte[9];
        heroType = 0;
        heroLevel = 0;
        worldIndex = 0;
        stageNumber = 0;
        questionIndex = 0;
        // maxStage stays 6 until a successful load replaces it.
        maxStage = 6;
    }

    // pack and store player data
    public static void saveData() {
        System.out.println("in save data");
        // The array index is the save format. loadData reads the same 20 values back in this
        // order, so a new field needs the same index in both methods.
        int[] saveData = new int[20];
        saveData[0] = heroType;
        saveData[1] = heroLevel;
        saveData[2] = worldIndex;
        saveData[3] = stageNumber;
        saveData[4] = health;
        saveData[5] = ammo;
        saveData[6] = shield;
        saveData[7] = extraLives;
        saveData[8] = stageIndex;
        saveData[9] = checkpoint;
        saveData[10] = bombs;
        saveData[11] = arrows;
        saveData[12] = stars;
        saveData[13] = chests;
        saveData[14] = iqPotions;
        saveData[15] = maxStage;
        saveData[16] = questionIndex;
        saveData[17] = gold;
        saveData[18] = keys;
        saveData[19] = lives;
        // timer, life, kills, deaths, attackDamage and the equipment flags are not in the record,
        // so they are not written here.
        SaveStorage.saveInts(saveData);
    }

    // load and check for data
    public static boolean loadData() {
        int[] data = SaveStorage.loadInts();
        // A null from SaveStorage.loadInts means no save. Every field then keeps its current value and
        // false is returned.
        if (data != null) {
            // block starts at 1 because index 0 is read directly. After lives it reaches 20, so
            // the stored array needs at least 20 ints.
            int block = 1;
            heroType = data[0];
            heroLevel = data[block++];
            worldIndex = data[block++];
            stageNumber = data[block++];
            health = data[block++];
            ammo = data[block++];
            shield = data[block++];
            extraLives = data[block++];
            stageIndex = data[block++];
            checkpoint = data[block++];
            bombs = data[block++];
            arrows = data[block++];
            stars = data[block++];
            chests = data[block++];
            iqPotions = data[block++];
            maxStage = data[block++];
            questionIndex = data[block++];
            gold = data[block++];
            keys = data[block++];
            lives = data[block++];
            // Every stored entry is printed, including any past index 19 that the fields above
            // ignore.
            for (int i = 0; i < data.length; i++) {
                System.out.println(i + " " + data[i]);
            }
            return true;
        }
        return false;
    }
}
