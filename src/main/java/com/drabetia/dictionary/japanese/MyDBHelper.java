package com.drabetia.dictionary.japanese;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipInputStream;

import org.apache.commons.codec.language.Soundex;

public class MyDBHelper extends SQLiteOpenHelper{
    public static final String DB_NAME = "dictPic.jpg";
    private static final int RESULT_LIMIT = 10;
    private static final int RANDOM_LIMIT = 3;
    private static final int SUGGEST_LIMIT = 25;
    private static float analyze_percentage=0;
    public static final String DEF_DELIMITER="\u0003";
    public static final String POS_DELIMITER="\u0002";

    public static final int DATABASE_SIZE = 145191936;
    private static final int DATABASE_VERSION_INTERNAL = 7;
    private static final int DATABASE_VERSION = 2;


    private static final int WORD_MAX_LENGTH = 20;
    private static final int COMBINE_LIMIT = 5;
    private static final int MAX_COMBINE_LIMIT = 20;


    private static final int ENG_IDX_START = 0;
    private static final int PINY_IDX_START = 499;
    private static final int JPN_IDX_START = 641;
    public static final int ENGLISH_START = 211325;


    private SQLiteDatabase myDataBase;
    private final Context myContext;
    private final String DB_PATH;
    private static final int TOTAL_TERM_IDX = 991;

    private static HashMap<String, String> bracket_map;

    private static TermIndexList termIndexList[] = new TermIndexList[TOTAL_TERM_IDX + 1];

    private static HashMap<String, String> chineseWordMap = new HashMap<String, String>();
    Soundex soundex = new Soundex();
    boolean closed = false;
    /**
     * Constructor Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     *
     * @param context
     */
    public MyDBHelper (Context context, String DB_PATH){
        super (context, DB_PATH+DB_NAME, null, DATABASE_VERSION);
        this.myContext = context;
        this.DB_PATH = DB_PATH;
        closed = false;
    }

    /**
     * Copies the bundled database into place unless a valid copy already exists.
     */
    public int createDataBase () {
        int flag = 0;
        boolean dbExist = checkDataBase ();
        if(!dbExist){
            flag = -2;
            try{
                flag = copyDataBase ();
            } catch (Exception e) {
            }
        }
        return flag;
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    public boolean checkDataBase () {
        boolean checkDB = false;
        try {
            String myPath = DB_PATH;
            if(myPath.trim().length()==0){
                myPath= "/data/data/" + myContext.getPackageName() + "/databases/";
            }
            SQLiteDatabase checkDBObj = null;
            try {
                checkDBObj = SQLiteDatabase.openDatabase (myPath+DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
            } catch(SQLiteException e){
                SharedClass.appendLog (e);
            }

            if(checkDBObj != null){
                File myfile = new File(myPath+DB_NAME);
                if(myfile.length()==MyDBHelper.DATABASE_SIZE && checkDBObj.getVersion() == DATABASE_VERSION){
                    checkDB = true;
                } else if(myfile.exists ()){
                    myfile.delete ();
                }
                checkDBObj.close ();
            }

        } catch (Exception e) {
            SharedClass.appendLog (e);
            checkDB = false;
        }
        return checkDB;
    }

    public static long checkDataBase (String myPath, Context c) {
        long dbFileSize = 0;
        SQLiteDatabase checkDBObj = null;
        try {
            checkDBObj = SQLiteDatabase.openDatabase (myPath+DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        } catch(SQLiteException e){
            SharedClass.appendLog (e);
        }

        if(checkDBObj != null){
            checkDBObj.close ();
            java.io.File file = new java.io.File(myPath+DB_NAME);
            if(file.exists ()){
                dbFileSize = file.length ();
            }
        }

        return dbFileSize;
    }



    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     * */
    private int copyDataBase() {
        int result = 0;
        InputStream myInput = null;
        ZipInputStream zipInput = null;
        FileOutputStream myOutput = null;
        try{
            //Open your local db as the input stream
            myInput = myContext.getAssets ().open (DB_NAME);

            zipInput = new ZipInputStream(myInput);

            // Path to the just created empty db
            String outFileName = DB_PATH;
            if(outFileName.trim().length()==0){
                outFileName= "/data/data/" + myContext.getPackageName() + "/databases/";
            }

            java.io.File dir = new java.io.File(outFileName);
            if(!dir.exists ()){
                dir.mkdirs ();
            }
            outFileName = outFileName + DB_NAME;

            //Open the empty db as the output stream
            while(zipInput.getNextEntry ()!= null){
                myOutput = new FileOutputStream (outFileName);
                //transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];
                int length;
                while ((length = zipInput.read (buffer)) > 0){
                    myOutput.write (buffer, 0, length);
                }
                zipInput.closeEntry();
                myOutput.flush ();
                myOutput.close ();
                myOutput = null;
            }

            //Close the streams
            myInput.close ();
            zipInput.close();
        } catch(Exception e){
            result = -1; SharedClass.appendLog (e);
            try{
                if(myOutput != null) myOutput.close ();
                if(zipInput != null) zipInput.close ();
                else if(myInput != null) myInput.close ();
            } catch(Exception e2){}
        }
        return  result;
    }

    public String getFilePath(){
        String outFileName = DB_PATH;
        if(outFileName.trim().length()==0){
            outFileName= "/data/data/" + myContext.getPackageName() + "/databases/";
        }
        outFileName = outFileName + DB_NAME;
        return outFileName;
    }

    @Override
    public synchronized void close () {
        if (myDataBase != null)
            myDataBase.close ();
        closed = true;
        if(chineseWordMap!=null)
            chineseWordMap.clear ();
        chineseWordMap = null;
        termIndexList = null;

        super.close ();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            String myPath = DB_PATH;
            if (myPath.trim ().length () == 0) {
                myPath = "/data/data/" + myContext.getPackageName () + "/databases/";
            }
            File myfile = new File (myPath + DB_NAME);
            if (myfile.exists ()) {
                myfile.delete ();
            }
        }
    }
    public int open () {
        //Open the database
        int flag = 0;

        try {
            flag = createDataBase ();
        } catch (Exception e){ flag = -1; SharedClass.appendLog (e);}

        try {
            myDataBase = this.getWritableDatabase();
            myDataBase.close ();
            myDataBase = this.getReadableDatabase ();
        } catch(Exception e){
            flag = -1;
            SharedClass.appendLog (e);
        }
        SharedClass.appendLog (" "+flag);
        return flag;
    }

    public boolean isOpen(){
        try{
            if(myDataBase !=null){
                return myDataBase.isOpen ();
            }
        } catch(Exception e){
            SharedClass.appendLog (e);
        }
        return false;
    }

    public void loadDictionary(){
        SharedClass.appendLog ("db dict");
    }

    public void loadIndex() {
        if(bracket_map == null){
            bracket_map = new HashMap<String, String> ();
        }

        bracket_map.clear ();
        if(termIndexList == null)
            termIndexList = new TermIndexList[TOTAL_TERM_IDX + 1];
        if(chineseWordMap == null)
            chineseWordMap = new HashMap<String, String>();

        loadBrackets ();
        termIndexList[0] = new TermIndexList("\"k",1);
        termIndexList[1] = new TermIndexList("#",2);
        termIndexList[2] = new TermIndexList("%",3);
        termIndexList[3] = new TermIndexList("&",4);
        termIndexList[4] = new TermIndexList("*e",5);
        termIndexList[5] = new TermIndexList("10",6);
        termIndexList[6] = new TermIndexList("12",7);
        termIndexList[7] = new TermIndexList("13",8);
        termIndexList[8] = new TermIndexList("19",9);
        termIndexList[9] = new TermIndexList("20",10);
        termIndexList[10] = new TermIndexList("2g",11);
        termIndexList[11] = new TermIndexList("3d",12);
        termIndexList[12] = new TermIndexList("3g",14);
        termIndexList[13] = new TermIndexList("41",15);
        termIndexList[14] = new TermIndexList("4t",16);
        termIndexList[15] = new TermIndexList("4w",19);
        termIndexList[16] = new TermIndexList("7e",20);
        termIndexList[17] = new TermIndexList("7u",21);
        termIndexList[18] = new TermIndexList("8v",22);
        termIndexList[19] = new TermIndexList("9 ",23);
        termIndexList[20] = new TermIndexList("91",24);
        termIndexList[21] = new TermIndexList("@",25);
        termIndexList[22] = new TermIndexList("a",26);
        termIndexList[23] = new TermIndexList("a ",27);
        termIndexList[24] = new TermIndexList("a/",137);
        termIndexList[25] = new TermIndexList("a1",142);
        termIndexList[26] = new TermIndexList("a4",143);
        termIndexList[27] = new TermIndexList("aa",144);
        termIndexList[28] = new TermIndexList("ab",172);
        termIndexList[29] = new TermIndexList("ac",1172);
        termIndexList[30] = new TermIndexList("ad",2260);
        termIndexList[31] = new TermIndexList("ae",3236);
        termIndexList[32] = new TermIndexList("af",3435);
        termIndexList[33] = new TermIndexList("ag",3823);
        termIndexList[34] = new TermIndexList("ah",4316);
        termIndexList[35] = new TermIndexList("ai",4377);
        termIndexList[36] = new TermIndexList("aj",5408);
        termIndexList[37] = new TermIndexList("ak",5513);
        termIndexList[38] = new TermIndexList("al",6594);
        termIndexList[39] = new TermIndexList("am",7736);
        termIndexList[40] = new TermIndexList("an",8909);
        termIndexList[41] = new TermIndexList("ao",11380);
        termIndexList[42] = new TermIndexList("ap",11587);
        termIndexList[43] = new TermIndexList("aq",12407);
        termIndexList[44] = new TermIndexList("ar",12455);
        termIndexList[45] = new TermIndexList("as",14187);
        termIndexList[46] = new TermIndexList("at",15698);
        termIndexList[47] = new TermIndexList("au",16867);
        termIndexList[48] = new TermIndexList("av",17531);
        termIndexList[49] = new TermIndexList("aw",17731);
        termIndexList[50] = new TermIndexList("ax",17886);
        termIndexList[51] = new TermIndexList("ay",17930);
        termIndexList[52] = new TermIndexList("az",18035);
        termIndexList[53] = new TermIndexList("b",18169);
        termIndexList[54] = new TermIndexList("b ",18170);
        termIndexList[55] = new TermIndexList("b&",18175);
        termIndexList[56] = new TermIndexList("b/",18176);
        termIndexList[57] = new TermIndexList("b2",18179);
        termIndexList[58] = new TermIndexList("b5",18182);
        termIndexList[59] = new TermIndexList("ba",18183);
        termIndexList[60] = new TermIndexList("bb",21873);
        termIndexList[61] = new TermIndexList("bc",21884);
        termIndexList[62] = new TermIndexList("bd",21889);
        termIndexList[63] = new TermIndexList("be",21892);
        termIndexList[64] = new TermIndexList("bf",25802);
        termIndexList[65] = new TermIndexList("bg",25805);
        termIndexList[66] = new TermIndexList("bh",25808);
        termIndexList[67] = new TermIndexList("bi",25825);
        termIndexList[68] = new TermIndexList("bj",27591);
        termIndexList[69] = new TermIndexList("bl",27594);
        termIndexList[70] = new TermIndexList("bm",28598);
        termIndexList[71] = new TermIndexList("bn",28604);
        termIndexList[72] = new TermIndexList("bo",28614);
        termIndexList[73] = new TermIndexList("bp",30728);
        termIndexList[74] = new TermIndexList("bq",30731);
        termIndexList[75] = new TermIndexList("br",30732);
        termIndexList[76] = new TermIndexList("bs",32015);
        termIndexList[77] = new TermIndexList("bt",32018);
        termIndexList[78] = new TermIndexList("bu",32026);
        termIndexList[79] = new TermIndexList("bv",34816);
        termIndexList[80] = new TermIndexList("bw",34817);
        termIndexList[81] = new TermIndexList("by",34819);
        termIndexList[82] = new TermIndexList("bz",35138);
        termIndexList[83] = new TermIndexList("c",35139);
        termIndexList[84] = new TermIndexList("c ",35140);
        termIndexList[85] = new TermIndexList("c+",35147);
        termIndexList[86] = new TermIndexList("c/",35148);
        termIndexList[87] = new TermIndexList("ca",35149);
        termIndexList[88] = new TermIndexList("cb",37874);
        termIndexList[89] = new TermIndexList("cc",37878);
        termIndexList[90] = new TermIndexList("cd",37885);
        termIndexList[91] = new TermIndexList("ce",37902);
        termIndexList[92] = new TermIndexList("cf",38443);
        termIndexList[93] = new TermIndexList("cg",38447);
        termIndexList[94] = new TermIndexList("ch",38450);
        termIndexList[95] = new TermIndexList("ci",43853);
        termIndexList[96] = new TermIndexList("cj",44279);
        termIndexList[97] = new TermIndexList("cl",44281);
        termIndexList[98] = new TermIndexList("cm",45270);
        termIndexList[99] = new TermIndexList("cn",45276);
        termIndexList[100] = new TermIndexList("co",45284);
        termIndexList[101] = new TermIndexList("cp",50880);
        termIndexList[102] = new TermIndexList("cr",50888);
        termIndexList[103] = new TermIndexList("cs",52050);
        termIndexList[104] = new TermIndexList("ct",52055);
        termIndexList[105] = new TermIndexList("cu",52064);
        termIndexList[106] = new TermIndexList("cv",52766);
        termIndexList[107] = new TermIndexList("cw",52768);
        termIndexList[108] = new TermIndexList("cy",52770);
        termIndexList[109] = new TermIndexList("cz",53022);
        termIndexList[110] = new TermIndexList("d",53035);
        termIndexList[111] = new TermIndexList("d ",53036);
        termIndexList[112] = new TermIndexList("da",53039);
        termIndexList[113] = new TermIndexList("db",55588);
        termIndexList[114] = new TermIndexList("dc",55592);
        termIndexList[115] = new TermIndexList("dd",55596);
        termIndexList[116] = new TermIndexList("de",55602);
        termIndexList[117] = new TermIndexList("df",60476);
        termIndexList[118] = new TermIndexList("dg",60477);
        termIndexList[119] = new TermIndexList("dh",60478);
        termIndexList[120] = new TermIndexList("di",60488);
        termIndexList[121] = new TermIndexList("dj",63549);
        termIndexList[122] = new TermIndexList("dl",63562);
        termIndexList[123] = new TermIndexList("dm",63565);
        termIndexList[124] = new TermIndexList("dn",63570);
        termIndexList[125] = new TermIndexList("do",63575);
        termIndexList[126] = new TermIndexList("dp",66397);
        termIndexList[127] = new TermIndexList("dr",66400);
        termIndexList[128] = new TermIndexList("ds",67246);
        termIndexList[129] = new TermIndexList("dt",67253);
        termIndexList[130] = new TermIndexList("du",67259);
        termIndexList[131] = new TermIndexList("dv",67664);
        termIndexList[132] = new TermIndexList("dw",67672);
        termIndexList[133] = new TermIndexList("dy",67699);
        termIndexList[134] = new TermIndexList("dz",67847);
        termIndexList[135] = new TermIndexList("e",67865);
        termIndexList[136] = new TermIndexList("e ",67866);
        termIndexList[137] = new TermIndexList("ea",67868);
        termIndexList[138] = new TermIndexList("eb",68356);
        termIndexList[139] = new TermIndexList("ec",68467);
        termIndexList[140] = new TermIndexList("ed",68721);
        termIndexList[141] = new TermIndexList("ee",68985);
        termIndexList[142] = new TermIndexList("ef",69015);
        termIndexList[143] = new TermIndexList("eg",69163);
        termIndexList[144] = new TermIndexList("eh",69290);
        termIndexList[145] = new TermIndexList("ei",69310);
        termIndexList[146] = new TermIndexList("ej",69933);
        termIndexList[147] = new TermIndexList("ek",69987);
        termIndexList[148] = new TermIndexList("el",70321);
        termIndexList[149] = new TermIndexList("em",70920);
        termIndexList[150] = new TermIndexList("en",71533);
        termIndexList[151] = new TermIndexList("eo",73534);
        termIndexList[152] = new TermIndexList("ep",73564);
        termIndexList[153] = new TermIndexList("eq",73830);
        termIndexList[154] = new TermIndexList("er",73949);
        termIndexList[155] = new TermIndexList("es",74466);
        termIndexList[156] = new TermIndexList("et",74912);
        termIndexList[157] = new TermIndexList("eu",75148);
        termIndexList[158] = new TermIndexList("ev",75306);
        termIndexList[159] = new TermIndexList("ew",75648);
        termIndexList[160] = new TermIndexList("ex",75655);
        termIndexList[161] = new TermIndexList("ey",77043);
        termIndexList[162] = new TermIndexList("ez",77129);
        termIndexList[163] = new TermIndexList("f",77168);
        termIndexList[164] = new TermIndexList("f ",77169);
        termIndexList[165] = new TermIndexList("fa",77170);
        termIndexList[166] = new TermIndexList("fb",78721);
        termIndexList[167] = new TermIndexList("fc",78723);
        termIndexList[168] = new TermIndexList("fd",78729);
        termIndexList[169] = new TermIndexList("fe",78732);
        termIndexList[170] = new TermIndexList("ff",79669);
        termIndexList[171] = new TermIndexList("fh",79671);
        termIndexList[172] = new TermIndexList("fi",79672);
        termIndexList[173] = new TermIndexList("fj",81212);
        termIndexList[174] = new TermIndexList("fl",81213);
        termIndexList[175] = new TermIndexList("fm",82217);
        termIndexList[176] = new TermIndexList("fn",82219);
        termIndexList[177] = new TermIndexList("fo",82222);
        termIndexList[178] = new TermIndexList("fp",83879);
        termIndexList[179] = new TermIndexList("fr",83881);
        termIndexList[180] = new TermIndexList("fs",84954);
        termIndexList[181] = new TermIndexList("ft",84957);
        termIndexList[182] = new TermIndexList("fu",84962);
        termIndexList[183] = new TermIndexList("fv",88606);
        termIndexList[184] = new TermIndexList("fw",88607);
        termIndexList[185] = new TermIndexList("fx",88609);
        termIndexList[186] = new TermIndexList("fy",88610);
        termIndexList[187] = new TermIndexList("g",88613);
        termIndexList[188] = new TermIndexList("g ",88614);
        termIndexList[189] = new TermIndexList("g8",88617);
        termIndexList[190] = new TermIndexList("ga",88618);
        termIndexList[191] = new TermIndexList("gb",90962);
        termIndexList[192] = new TermIndexList("gc",90963);
        termIndexList[193] = new TermIndexList("gd",90965);
        termIndexList[194] = new TermIndexList("ge",90969);
        termIndexList[195] = new TermIndexList("gf",93011);
        termIndexList[196] = new TermIndexList("gh",93013);
        termIndexList[197] = new TermIndexList("gi",93057);
        termIndexList[198] = new TermIndexList("gj",94023);
        termIndexList[199] = new TermIndexList("gk",94024);
        termIndexList[200] = new TermIndexList("gl",94025);
        termIndexList[201] = new TermIndexList("gm",94517);
        termIndexList[202] = new TermIndexList("gn",94524);
        termIndexList[203] = new TermIndexList("go",94570);
        termIndexList[204] = new TermIndexList("gp",96675);
        termIndexList[205] = new TermIndexList("gq",96679);
        termIndexList[206] = new TermIndexList("gr",96680);
        termIndexList[207] = new TermIndexList("gs",97955);
        termIndexList[208] = new TermIndexList("gt",97961);
        termIndexList[209] = new TermIndexList("gu",97964);
        termIndexList[210] = new TermIndexList("gw",99336);
        termIndexList[211] = new TermIndexList("gy",99338);
        termIndexList[212] = new TermIndexList("h",99893);
        termIndexList[213] = new TermIndexList("h ",99894);
        termIndexList[214] = new TermIndexList("ha",99897);
        termIndexList[215] = new TermIndexList("hb",105146);
        termIndexList[216] = new TermIndexList("hc",105147);
        termIndexList[217] = new TermIndexList("hd",105150);
        termIndexList[218] = new TermIndexList("he",105153);
        termIndexList[219] = new TermIndexList("hf",107471);
        termIndexList[220] = new TermIndexList("hg",107472);
        termIndexList[221] = new TermIndexList("hi",107474);
        termIndexList[222] = new TermIndexList("hl",111186);
        termIndexList[223] = new TermIndexList("hm",111187);
        termIndexList[224] = new TermIndexList("hn",111191);
        termIndexList[225] = new TermIndexList("ho",111195);
        termIndexList[226] = new TermIndexList("hp",114710);
        termIndexList[227] = new TermIndexList("hq",114712);
        termIndexList[228] = new TermIndexList("hr",114713);
        termIndexList[229] = new TermIndexList("hs",114720);
        termIndexList[230] = new TermIndexList("ht",114722);
        termIndexList[231] = new TermIndexList("hu",114729);
        termIndexList[232] = new TermIndexList("hv",115212);
        termIndexList[233] = new TermIndexList("hw",115213);
        termIndexList[234] = new TermIndexList("hy",115214);
        termIndexList[235] = new TermIndexList("hz",116089);
        termIndexList[236] = new TermIndexList("i",116090);
        termIndexList[237] = new TermIndexList("i ",116091);
        termIndexList[238] = new TermIndexList("ia",116218);
        termIndexList[239] = new TermIndexList("ib",116279);
        termIndexList[240] = new TermIndexList("ic",116405);
        termIndexList[241] = new TermIndexList("id",117069);
        termIndexList[242] = new TermIndexList("ie",117361);
        termIndexList[243] = new TermIndexList("if",117485);
        termIndexList[244] = new TermIndexList("ig",117532);
        termIndexList[245] = new TermIndexList("ih",117681);
        termIndexList[246] = new TermIndexList("ii",117729);
        termIndexList[247] = new TermIndexList("ij",117744);
        termIndexList[248] = new TermIndexList("ik",117828);
        termIndexList[249] = new TermIndexList("il",118418);
        termIndexList[250] = new TermIndexList("im",118597);
        termIndexList[251] = new TermIndexList("in",119717);
        termIndexList[252] = new TermIndexList("io",125242);
        termIndexList[253] = new TermIndexList("ip",125350);
        termIndexList[254] = new TermIndexList("iq",125423);
        termIndexList[255] = new TermIndexList("ir",125424);
        termIndexList[256] = new TermIndexList("is",126055);
        termIndexList[257] = new TermIndexList("it",126915);
        termIndexList[258] = new TermIndexList("iu",127772);
        termIndexList[259] = new TermIndexList("iv",127798);
        termIndexList[260] = new TermIndexList("iw",127824);
        termIndexList[261] = new TermIndexList("ix",127918);
        termIndexList[262] = new TermIndexList("iy",127922);
        termIndexList[263] = new TermIndexList("iz",128019);
        termIndexList[264] = new TermIndexList("j",128099);
        termIndexList[265] = new TermIndexList("j ",128100);
        termIndexList[266] = new TermIndexList("j/",128103);
        termIndexList[267] = new TermIndexList("ja",128105);
        termIndexList[268] = new TermIndexList("jc",128905);
        termIndexList[269] = new TermIndexList("jd",128906);
        termIndexList[270] = new TermIndexList("je",128907);
        termIndexList[271] = new TermIndexList("jf",129240);
        termIndexList[272] = new TermIndexList("jh",129241);
        termIndexList[273] = new TermIndexList("ji",129242);
        termIndexList[274] = new TermIndexList("jk",133086);
        termIndexList[275] = new TermIndexList("jl",133087);
        termIndexList[276] = new TermIndexList("jm",133088);
        termIndexList[277] = new TermIndexList("jn",133089);
        termIndexList[278] = new TermIndexList("jo",133090);
        termIndexList[279] = new TermIndexList("jp",133695);
        termIndexList[280] = new TermIndexList("jr",133701);
        termIndexList[281] = new TermIndexList("js",133703);
        termIndexList[282] = new TermIndexList("jt",133706);
        termIndexList[283] = new TermIndexList("ju",133707);
        termIndexList[284] = new TermIndexList("jv",134583);
        termIndexList[285] = new TermIndexList("jy",134584);
        termIndexList[286] = new TermIndexList("k",134585);
        termIndexList[287] = new TermIndexList("k ",134586);
        termIndexList[288] = new TermIndexList("k1",134588);
        termIndexList[289] = new TermIndexList("ka",134589);
        termIndexList[290] = new TermIndexList("kb",142544);
        termIndexList[291] = new TermIndexList("kc",142546);
        termIndexList[292] = new TermIndexList("kd",142548);
        termIndexList[293] = new TermIndexList("ke",142549);
        termIndexList[294] = new TermIndexList("kf",145152);
        termIndexList[295] = new TermIndexList("kg",145154);
        termIndexList[296] = new TermIndexList("kh",145156);
        termIndexList[297] = new TermIndexList("ki",145173);
        termIndexList[298] = new TermIndexList("kk",149725);
        termIndexList[299] = new TermIndexList("kl",149729);
        termIndexList[300] = new TermIndexList("km",149758);
        termIndexList[301] = new TermIndexList("kn",149761);
        termIndexList[302] = new TermIndexList("ko",149996);
        termIndexList[303] = new TermIndexList("kp",156039);
        termIndexList[304] = new TermIndexList("kr",156040);
        termIndexList[305] = new TermIndexList("ks",156077);
        termIndexList[306] = new TermIndexList("ku",156080);
        termIndexList[307] = new TermIndexList("kv",158821);
        termIndexList[308] = new TermIndexList("kw",158827);
        termIndexList[309] = new TermIndexList("ky",158836);
        termIndexList[310] = new TermIndexList("l",159942);
        termIndexList[311] = new TermIndexList("la",159943);
        termIndexList[312] = new TermIndexList("lb",161458);
        termIndexList[313] = new TermIndexList("lc",161461);
        termIndexList[314] = new TermIndexList("ld",161463);
        termIndexList[315] = new TermIndexList("le",161464);
        termIndexList[316] = new TermIndexList("lg",162541);
        termIndexList[317] = new TermIndexList("lh",162542);
        termIndexList[318] = new TermIndexList("li",162543);
        termIndexList[319] = new TermIndexList("lj",163905);
        termIndexList[320] = new TermIndexList("ll",163906);
        termIndexList[321] = new TermIndexList("ln",163913);
        termIndexList[322] = new TermIndexList("lo",163915);
        termIndexList[323] = new TermIndexList("lp",165279);
        termIndexList[324] = new TermIndexList("ls",165284);
        termIndexList[325] = new TermIndexList("lt",165288);
        termIndexList[326] = new TermIndexList("lu",165295);
        termIndexList[327] = new TermIndexList("lv",165677);
        termIndexList[328] = new TermIndexList("ly",165678);
        termIndexList[329] = new TermIndexList("lz",165805);
        termIndexList[330] = new TermIndexList("m",165809);
        termIndexList[331] = new TermIndexList("ma",165810);
        termIndexList[332] = new TermIndexList("mb",171442);
        termIndexList[333] = new TermIndexList("mc",171451);
        termIndexList[334] = new TermIndexList("md",171479);
        termIndexList[335] = new TermIndexList("me",171483);
        termIndexList[336] = new TermIndexList("mf",174632);
        termIndexList[337] = new TermIndexList("mg",174634);
        termIndexList[338] = new TermIndexList("mh",174638);
        termIndexList[339] = new TermIndexList("mi",174639);
        termIndexList[340] = new TermIndexList("mk",178618);
        termIndexList[341] = new TermIndexList("ml",178621);
        termIndexList[342] = new TermIndexList("mm",178627);
        termIndexList[343] = new TermIndexList("mn",178630);
        termIndexList[344] = new TermIndexList("mo",178639);
        termIndexList[345] = new TermIndexList("mp",181957);
        termIndexList[346] = new TermIndexList("mr",181971);
        termIndexList[347] = new TermIndexList("ms",181977);
        termIndexList[348] = new TermIndexList("mt",181986);
        termIndexList[349] = new TermIndexList("mu",181990);
        termIndexList[350] = new TermIndexList("mv",183921);
        termIndexList[351] = new TermIndexList("mw",183922);
        termIndexList[352] = new TermIndexList("mx",183923);
        termIndexList[353] = new TermIndexList("my",183924);
        termIndexList[354] = new TermIndexList("n",184275);
        termIndexList[355] = new TermIndexList("n ",184276);
        termIndexList[356] = new TermIndexList("na",184278);
        termIndexList[357] = new TermIndexList("nb",187249);
        termIndexList[358] = new TermIndexList("nc",187253);
        termIndexList[359] = new TermIndexList("nd",187257);
        termIndexList[360] = new TermIndexList("ne",187264);
        termIndexList[361] = new TermIndexList("nf",189460);
        termIndexList[362] = new TermIndexList("ng",189464);
        termIndexList[363] = new TermIndexList("nh",189465);
        termIndexList[364] = new TermIndexList("ni",189467);
        termIndexList[365] = new TermIndexList("nj",191937);
        termIndexList[366] = new TermIndexList("nk",191939);
        termIndexList[367] = new TermIndexList("nl",191940);
        termIndexList[368] = new TermIndexList("nm",191943);
        termIndexList[369] = new TermIndexList("nn",191945);
        termIndexList[370] = new TermIndexList("no",191949);
        termIndexList[371] = new TermIndexList("np",194559);
        termIndexList[372] = new TermIndexList("nr",194563);
        termIndexList[373] = new TermIndexList("ns",194566);
        termIndexList[374] = new TermIndexList("nt",194571);
        termIndexList[375] = new TermIndexList("nu",194581);
        termIndexList[376] = new TermIndexList("nv",195253);
        termIndexList[377] = new TermIndexList("nw",195255);
        termIndexList[378] = new TermIndexList("ny",195257);
        termIndexList[379] = new TermIndexList("nz",195462);
        termIndexList[380] = new TermIndexList("o",195463);
        termIndexList[381] = new TermIndexList("o ",195464);
        termIndexList[382] = new TermIndexList("oa",195466);
        termIndexList[383] = new TermIndexList("ob",195546);
        termIndexList[384] = new TermIndexList("oc",196173);
        termIndexList[385] = new TermIndexList("od",196387);
        termIndexList[386] = new TermIndexList("oe",196598);
        termIndexList[387] = new TermIndexList("of",196643);
        termIndexList[388] = new TermIndexList("og",197020);
        termIndexList[389] = new TermIndexList("oh",197138);
        termIndexList[390] = new TermIndexList("oi",197231);
        termIndexList[391] = new TermIndexList("oj",197463);
        termIndexList[392] = new TermIndexList("ok",197526);
        termIndexList[393] = new TermIndexList("ol",198024);
        termIndexList[394] = new TermIndexList("om",198308);
        termIndexList[395] = new TermIndexList("on",198775);
        termIndexList[396] = new TermIndexList("oo",200024);
        termIndexList[397] = new TermIndexList("op",200281);
        termIndexList[398] = new TermIndexList("or",200892);
        termIndexList[399] = new TermIndexList("os",201802);
        termIndexList[400] = new TermIndexList("ot",202447);
        termIndexList[401] = new TermIndexList("ou",202934);
        termIndexList[402] = new TermIndexList("ov",203698);
        termIndexList[403] = new TermIndexList("ow",204580);
        termIndexList[404] = new TermIndexList("ox",204648);
        termIndexList[405] = new TermIndexList("oy",204755);
        termIndexList[406] = new TermIndexList("oz",204956);
        termIndexList[407] = new TermIndexList("p",205005);
        termIndexList[408] = new TermIndexList("p ",205006);
        termIndexList[409] = new TermIndexList("p&",205007);
        termIndexList[410] = new TermIndexList("p2",205008);
        termIndexList[411] = new TermIndexList("p4",205009);
        termIndexList[412] = new TermIndexList("pa",205010);
        termIndexList[413] = new TermIndexList("pb",207871);
        termIndexList[414] = new TermIndexList("pc",207872);
        termIndexList[415] = new TermIndexList("pd",207894);
        termIndexList[416] = new TermIndexList("pe",207898);
        termIndexList[417] = new TermIndexList("pf",209877);
        termIndexList[418] = new TermIndexList("pg",209880);
        termIndexList[419] = new TermIndexList("ph",209886);
        termIndexList[420] = new TermIndexList("pi",210718);
        termIndexList[421] = new TermIndexList("pk",211972);
        termIndexList[422] = new TermIndexList("pl",211976);
        termIndexList[423] = new TermIndexList("pm",212855);
        termIndexList[424] = new TermIndexList("pn",212858);
        termIndexList[425] = new TermIndexList("po",212897);
        termIndexList[426] = new TermIndexList("pp",214967);
        termIndexList[427] = new TermIndexList("pq",214976);
        termIndexList[428] = new TermIndexList("pr",214977);
        termIndexList[429] = new TermIndexList("ps",218111);
        termIndexList[430] = new TermIndexList("pt",218347);
        termIndexList[431] = new TermIndexList("pu",218366);
        termIndexList[432] = new TermIndexList("pv",220192);
        termIndexList[433] = new TermIndexList("pw",220194);
        termIndexList[434] = new TermIndexList("px",220196);
        termIndexList[435] = new TermIndexList("py",220197);
        termIndexList[436] = new TermIndexList("q",220333);
        termIndexList[437] = new TermIndexList("q ",220334);
        termIndexList[438] = new TermIndexList("qa",220339);
        termIndexList[439] = new TermIndexList("qd",220348);
        termIndexList[440] = new TermIndexList("qe",220349);
        termIndexList[441] = new TermIndexList("qi",220350);
        termIndexList[442] = new TermIndexList("qo",220352);
        termIndexList[443] = new TermIndexList("qt",220353);
        termIndexList[444] = new TermIndexList("qu",220355);
        termIndexList[445] = new TermIndexList("qv",220958);
        termIndexList[446] = new TermIndexList("qw",220959);
        termIndexList[447] = new TermIndexList("r",220961);
        termIndexList[448] = new TermIndexList("r ",220962);
        termIndexList[449] = new TermIndexList("ra",220964);
        termIndexList[450] = new TermIndexList("rc",223292);
        termIndexList[451] = new TermIndexList("rd",223294);
        termIndexList[452] = new TermIndexList("re",223298);
        termIndexList[453] = new TermIndexList("rf",229425);
        termIndexList[454] = new TermIndexList("rg",229428);
        termIndexList[455] = new TermIndexList("rh",229430);
        termIndexList[456] = new TermIndexList("ri",229581);
        termIndexList[457] = new TermIndexList("rn",232070);
        termIndexList[458] = new TermIndexList("ro",232072);
        termIndexList[459] = new TermIndexList("rp",234065);
        termIndexList[460] = new TermIndexList("rr",234068);
        termIndexList[461] = new TermIndexList("rs",234070);
        termIndexList[462] = new TermIndexList("rt",234072);
        termIndexList[463] = new TermIndexList("ru",234078);
        termIndexList[464] = new TermIndexList("rv",234925);
        termIndexList[465] = new TermIndexList("rw",234927);
        termIndexList[466] = new TermIndexList("ry",234931);
        termIndexList[467] = new TermIndexList("s",235289);
        termIndexList[468] = new TermIndexList("s&",235290);
        termIndexList[469] = new TermIndexList("s/",235291);
        termIndexList[470] = new TermIndexList("sa",235294);
        termIndexList[471] = new TermIndexList("sb",240624);
        termIndexList[472] = new TermIndexList("sc",240626);
        termIndexList[473] = new TermIndexList("sd",241803);
        termIndexList[474] = new TermIndexList("se",241806);
        termIndexList[475] = new TermIndexList("sf",247958);
        termIndexList[476] = new TermIndexList("sg",247960);
        termIndexList[477] = new TermIndexList("sh",247964);
        termIndexList[478] = new TermIndexList("si",258556);
        termIndexList[479] = new TermIndexList("sk",259661);
        termIndexList[480] = new TermIndexList("sl",259943);
        termIndexList[481] = new TermIndexList("sm",260549);
        termIndexList[482] = new TermIndexList("sn",260927);
        termIndexList[483] = new TermIndexList("so",261298);
        termIndexList[484] = new TermIndexList("sp",264616);
        termIndexList[485] = new TermIndexList("sq",266121);
        termIndexList[486] = new TermIndexList("sr",266313);
        termIndexList[487] = new TermIndexList("ss",266317);
        termIndexList[488] = new TermIndexList("st",266325);
        termIndexList[489] = new TermIndexList("su",268944);
        termIndexList[490] = new TermIndexList("sv",273969);
        termIndexList[491] = new TermIndexList("sw",273976);
        termIndexList[492] = new TermIndexList("sy",274422);
        termIndexList[493] = new TermIndexList("sz",274834);
        termIndexList[494] = new TermIndexList("t",274837);
        termIndexList[495] = new TermIndexList("t ",274838);
        termIndexList[496] = new TermIndexList("ta",274841);
        termIndexList[497] = new TermIndexList("tb",279328);
        termIndexList[498] = new TermIndexList("tc",279331);
        termIndexList[499] = new TermIndexList("td",279339);
        termIndexList[500] = new TermIndexList("te",279342);
        termIndexList[501] = new TermIndexList("tf",282787);
        termIndexList[502] = new TermIndexList("tg",282792);
        termIndexList[503] = new TermIndexList("th",282793);
        termIndexList[504] = new TermIndexList("ti",284483);
        termIndexList[505] = new TermIndexList("tk",285122);
        termIndexList[506] = new TermIndexList("tl",285123);
        termIndexList[507] = new TermIndexList("tm",285124);
        termIndexList[508] = new TermIndexList("tn",285129);
        termIndexList[509] = new TermIndexList("to",285135);
        termIndexList[510] = new TermIndexList("tr",289436);
        termIndexList[511] = new TermIndexList("ts",291156);
        termIndexList[512] = new TermIndexList("tt",292887);
        termIndexList[513] = new TermIndexList("tu",292903);
        termIndexList[514] = new TermIndexList("tv",293338);
        termIndexList[515] = new TermIndexList("tw",293360);
        termIndexList[516] = new TermIndexList("tx",293608);
        termIndexList[517] = new TermIndexList("ty",293610);
        termIndexList[518] = new TermIndexList("tz",293722);
        termIndexList[519] = new TermIndexList("u",293728);
        termIndexList[520] = new TermIndexList("u ",293729);
        termIndexList[521] = new TermIndexList("ua",293734);
        termIndexList[522] = new TermIndexList("ub",293739);
        termIndexList[523] = new TermIndexList("uc",293786);
        termIndexList[524] = new TermIndexList("ud",294044);
        termIndexList[525] = new TermIndexList("ue",294131);
        termIndexList[526] = new TermIndexList("uf",294326);
        termIndexList[527] = new TermIndexList("ug",294331);
        termIndexList[528] = new TermIndexList("uh",294376);
        termIndexList[529] = new TermIndexList("ui",294391);
        termIndexList[530] = new TermIndexList("uj",294583);
        termIndexList[531] = new TermIndexList("uk",294607);
        termIndexList[532] = new TermIndexList("ul",294820);
        termIndexList[533] = new TermIndexList("um",294911);
        termIndexList[534] = new TermIndexList("un",295182);
        termIndexList[535] = new TermIndexList("uo",298852);
        termIndexList[536] = new TermIndexList("up",298970);
        termIndexList[537] = new TermIndexList("ur",299234);
        termIndexList[538] = new TermIndexList("us",299779);
        termIndexList[539] = new TermIndexList("ut",300168);
        termIndexList[540] = new TermIndexList("uu",300410);
        termIndexList[541] = new TermIndexList("uv",300413);
        termIndexList[542] = new TermIndexList("uw",300425);
        termIndexList[543] = new TermIndexList("ux",300529);
        termIndexList[544] = new TermIndexList("uy",300536);
        termIndexList[545] = new TermIndexList("uz",300551);
        termIndexList[546] = new TermIndexList("v",300601);
        termIndexList[547] = new TermIndexList("v ",300602);
        termIndexList[548] = new TermIndexList("va",300604);
        termIndexList[549] = new TermIndexList("vb",301127);
        termIndexList[550] = new TermIndexList("vc",301129);
        termIndexList[551] = new TermIndexList("vd",301132);
        termIndexList[552] = new TermIndexList("ve",301134);
        termIndexList[553] = new TermIndexList("vf",301729);
        termIndexList[554] = new TermIndexList("vg",301730);
        termIndexList[555] = new TermIndexList("vh",301732);
        termIndexList[556] = new TermIndexList("vi",301733);
        termIndexList[557] = new TermIndexList("vl",302422);
        termIndexList[558] = new TermIndexList("vm",302429);
        termIndexList[559] = new TermIndexList("vn",302432);
        termIndexList[560] = new TermIndexList("vo",302433);
        termIndexList[561] = new TermIndexList("vp",302726);
        termIndexList[562] = new TermIndexList("vr",302729);
        termIndexList[563] = new TermIndexList("vs",302732);
        termIndexList[564] = new TermIndexList("vt",302733);
        termIndexList[565] = new TermIndexList("vu",302735);
        termIndexList[566] = new TermIndexList("vx",302886);
        termIndexList[567] = new TermIndexList("vy",302888);
        termIndexList[568] = new TermIndexList("w",302890);
        termIndexList[569] = new TermIndexList("w ",302891);
        termIndexList[570] = new TermIndexList("wa",302893);
        termIndexList[571] = new TermIndexList("wb",305937);
        termIndexList[572] = new TermIndexList("wc",305938);
        termIndexList[573] = new TermIndexList("we",305941);
        termIndexList[574] = new TermIndexList("wf",306653);
        termIndexList[575] = new TermIndexList("wh",306654);
        termIndexList[576] = new TermIndexList("wi",307328);
        termIndexList[577] = new TermIndexList("wj",308328);
        termIndexList[578] = new TermIndexList("wk",308330);
        termIndexList[579] = new TermIndexList("wm",308336);
        termIndexList[580] = new TermIndexList("wn",308338);
        termIndexList[581] = new TermIndexList("wo",308340);
        termIndexList[582] = new TermIndexList("wp",309075);
        termIndexList[583] = new TermIndexList("wr",309078);
        termIndexList[584] = new TermIndexList("ws",309332);
        termIndexList[585] = new TermIndexList("wt",309333);
        termIndexList[586] = new TermIndexList("wu",309337);
        termIndexList[587] = new TermIndexList("ww",309344);
        termIndexList[588] = new TermIndexList("wy",309350);
        termIndexList[589] = new TermIndexList("x",309364);
        termIndexList[590] = new TermIndexList("x ",309365);
        termIndexList[591] = new TermIndexList("xa",309370);
        termIndexList[592] = new TermIndexList("xe",309392);
        termIndexList[593] = new TermIndexList("xg",309431);
        termIndexList[594] = new TermIndexList("xh",309432);
        termIndexList[595] = new TermIndexList("xi",309433);
        termIndexList[596] = new TermIndexList("xl",309442);
        termIndexList[597] = new TermIndexList("xm",309444);
        termIndexList[598] = new TermIndexList("xn",309449);
        termIndexList[599] = new TermIndexList("xp",309450);
        termIndexList[600] = new TermIndexList("xr",309451);
        termIndexList[601] = new TermIndexList("xt",309457);
        termIndexList[602] = new TermIndexList("xv",309458);
        termIndexList[603] = new TermIndexList("xx",309462);
        termIndexList[604] = new TermIndexList("xy",309465);
        termIndexList[605] = new TermIndexList("y",309476);
        termIndexList[606] = new TermIndexList("y ",309477);
        termIndexList[607] = new TermIndexList("ya",309479);
        termIndexList[608] = new TermIndexList("yb",310963);
        termIndexList[609] = new TermIndexList("yd",310964);
        termIndexList[610] = new TermIndexList("ye",310966);
        termIndexList[611] = new TermIndexList("yg",311169);
        termIndexList[612] = new TermIndexList("yh",311170);
        termIndexList[613] = new TermIndexList("yi",311171);
        termIndexList[614] = new TermIndexList("yl",311214);
        termIndexList[615] = new TermIndexList("ym",311215);
        termIndexList[616] = new TermIndexList("yn",311220);
        termIndexList[617] = new TermIndexList("yo",311221);
        termIndexList[618] = new TermIndexList("yp",313102);
        termIndexList[619] = new TermIndexList("yr",313103);
        termIndexList[620] = new TermIndexList("yt",313105);
        termIndexList[621] = new TermIndexList("yu",313108);
        termIndexList[622] = new TermIndexList("yv",314564);
        termIndexList[623] = new TermIndexList("yw",314567);
        termIndexList[624] = new TermIndexList("z",314569);
        termIndexList[625] = new TermIndexList("z ",314570);
        termIndexList[626] = new TermIndexList("za",314571);
        termIndexList[627] = new TermIndexList("zd",315161);
        termIndexList[628] = new TermIndexList("ze",315162);
        termIndexList[629] = new TermIndexList("zh",316049);
        termIndexList[630] = new TermIndexList("zi",316051);
        termIndexList[631] = new TermIndexList("zl",316124);
        termIndexList[632] = new TermIndexList("zm",316125);
        termIndexList[633] = new TermIndexList("zn",316128);
        termIndexList[634] = new TermIndexList("zo",316129);
        termIndexList[635] = new TermIndexList("zr",316582);
        termIndexList[636] = new TermIndexList("zu",316583);
        termIndexList[637] = new TermIndexList("zv",316848);
        termIndexList[638] = new TermIndexList("zw",316851);
        termIndexList[639] = new TermIndexList("zy",316853);
        termIndexList[640] = new TermIndexList("¥",316882);
        termIndexList[641] = new TermIndexList("い",320839);
        termIndexList[642] = new TermIndexList("う",325137);
        termIndexList[643] = new TermIndexList("え",327348);
        termIndexList[644] = new TermIndexList("お",328781);
        termIndexList[645] = new TermIndexList("\u304b",333177);
        termIndexList[646] = new TermIndexList("\u304c",340254);
        termIndexList[647] = new TermIndexList("\u304d",341426);
        termIndexList[648] = new TermIndexList("\u304e",346130);
        termIndexList[649] = new TermIndexList("\u304f",347059);
        termIndexList[650] = new TermIndexList("\u3050",349053);
        termIndexList[651] = new TermIndexList("\u3052",351645);
        termIndexList[652] = new TermIndexList("\u3053",352718);
        termIndexList[653] = new TermIndexList("\u3054",357797);
        termIndexList[654] = new TermIndexList("\u3055",358922);
        termIndexList[655] = new TermIndexList("\u3056",361965);
        termIndexList[656] = new TermIndexList("\u3057",362508);
        termIndexList[657] = new TermIndexList("\u3058",370648);
        termIndexList[658] = new TermIndexList("\u3059",374924);
        termIndexList[659] = new TermIndexList("\u305a",376416);
        termIndexList[660] = new TermIndexList("\u305c",379961);
        termIndexList[661] = new TermIndexList("\u305d",380691);
        termIndexList[662] = new TermIndexList("\u305e",382804);
        termIndexList[663] = new TermIndexList("\u3060",386217);
        termIndexList[664] = new TermIndexList("\u3061",387640);
        termIndexList[665] = new TermIndexList("\u3062",390701);
        termIndexList[666] = new TermIndexList("\u3065",392460);
        termIndexList[667] = new TermIndexList("\u3067",394327);
        termIndexList[668] = new TermIndexList("\u3068",395191);
        termIndexList[669] = new TermIndexList("\u3069",397948);
        termIndexList[670] = new TermIndexList("\u306a",399439);
        termIndexList[671] = new TermIndexList("\u306b",401448);
        termIndexList[672] = new TermIndexList("\u306c",403490);
        termIndexList[673] = new TermIndexList("\u306e",404609);
        termIndexList[674] = new TermIndexList("\u306f",405422);
        termIndexList[675] = new TermIndexList("\u3070",408959);
        termIndexList[676] = new TermIndexList("\u3071",409723);
        termIndexList[677] = new TermIndexList("\u3073",412881);
        termIndexList[678] = new TermIndexList("\u3075",413418);
        termIndexList[679] = new TermIndexList("\u3076",416032);
        termIndexList[680] = new TermIndexList("\u3077",417219);
        termIndexList[681] = new TermIndexList("\u3079",418113);
        termIndexList[682] = new TermIndexList("\u307c",420550);
        termIndexList[683] = new TermIndexList("\u307d",421275);
        termIndexList[684] = new TermIndexList("\u307f",423111);
        termIndexList[685] = new TermIndexList("\u3080",424915);
        termIndexList[686] = new TermIndexList("\u3081",426057);
        termIndexList[687] = new TermIndexList("\u3082",427049);
        termIndexList[688] = new TermIndexList("\u3084",428442);
        termIndexList[689] = new TermIndexList("\u3086",429807);
        termIndexList[690] = new TermIndexList("\u3088",431082);
        termIndexList[691] = new TermIndexList("\u3089",432745);
        termIndexList[692] = new TermIndexList("\u308b",434678);
        termIndexList[693] = new TermIndexList("\u308d",435517);
        termIndexList[694] = new TermIndexList("\u308f",436170);
        termIndexList[695] = new TermIndexList("\u3090",437156);
        termIndexList[696] = new TermIndexList("\u30a3",441351);
        termIndexList[697] = new TermIndexList("\u30a6",443144);
        termIndexList[698] = new TermIndexList("\u30a8",444094);
        termIndexList[699] = new TermIndexList("\u30aa",445787);
        termIndexList[700] = new TermIndexList("\u30ab",447504);
        termIndexList[701] = new TermIndexList("\u30ac",449010);
        termIndexList[702] = new TermIndexList("\u30ad",449566);
        termIndexList[703] = new TermIndexList("\u30ae",450514);
        termIndexList[704] = new TermIndexList("\u30b0",451987);
        termIndexList[705] = new TermIndexList("\u30b1",452673);
        termIndexList[706] = new TermIndexList("\u30b4",454939);
        termIndexList[707] = new TermIndexList("\u30b6",456494);
        termIndexList[708] = new TermIndexList("\u30b8",458311);
        termIndexList[709] = new TermIndexList("\u30b9",459103);
        termIndexList[710] = new TermIndexList("\u30ba",461296);
        termIndexList[711] = new TermIndexList("\u30bc",462033);
        termIndexList[712] = new TermIndexList("\u30be",462547);
        termIndexList[713] = new TermIndexList("\u30c0",463321);
        termIndexList[714] = new TermIndexList("\u30c1",463893);
        termIndexList[715] = new TermIndexList("\u30c2",464606);
        termIndexList[716] = new TermIndexList("\u30c7",465635);
        termIndexList[717] = new TermIndexList("\u30c8",466989);
        termIndexList[718] = new TermIndexList("\u30c9",467963);
        termIndexList[719] = new TermIndexList("\u30ca",468608);
        termIndexList[720] = new TermIndexList("\u30cc",469496);
        termIndexList[721] = new TermIndexList("\u30cf",470375);
        termIndexList[722] = new TermIndexList("\u30d0",471467);
        termIndexList[723] = new TermIndexList("\u30d1",472684);
        termIndexList[724] = new TermIndexList("\u30d2",473773);
        termIndexList[725] = new TermIndexList("\u30d4",474952);
        termIndexList[726] = new TermIndexList("\u30d5",475475);
        termIndexList[727] = new TermIndexList("\u30d6",477507);
        termIndexList[728] = new TermIndexList("\u30d7",478369);
        termIndexList[729] = new TermIndexList("\u30d8",479400);
        termIndexList[730] = new TermIndexList("\u30da",480214);
        termIndexList[731] = new TermIndexList("\u30dc",481327);
        termIndexList[732] = new TermIndexList("\u30de",482335);
        termIndexList[733] = new TermIndexList("\u30df",483842);
        termIndexList[734] = new TermIndexList("\u30e0",484458);
        termIndexList[735] = new TermIndexList("\u30e2",485490);
        termIndexList[736] = new TermIndexList("\u30e4",486105);
        termIndexList[737] = new TermIndexList("\u30e8",486656);
        termIndexList[738] = new TermIndexList("\u30ea",487778);
        termIndexList[739] = new TermIndexList("\u30eb",488781);
        termIndexList[740] = new TermIndexList("\u30ed",489777);
        termIndexList[741] = new TermIndexList("\u30ef",490510);
        termIndexList[742] = new TermIndexList("\u30f5",491083);
        termIndexList[743] = new TermIndexList("\u4e01",492562);
        termIndexList[744] = new TermIndexList("\u4e0a",493515);
        termIndexList[745] = new TermIndexList("\u4e0d",494453);
        termIndexList[746] = new TermIndexList("\u4e0e",495264);
        termIndexList[747] = new TermIndexList("\u4e2a",495767);
        termIndexList[748] = new TermIndexList("\u4e32",496359);
        termIndexList[749] = new TermIndexList("\u4e58",497023);
        termIndexList[750] = new TermIndexList("\u4e89",497686);
        termIndexList[751] = new TermIndexList("\u4e8e",498486);
        termIndexList[752] = new TermIndexList("\u4ea5",499159);
        termIndexList[753] = new TermIndexList("\u4ec0",499965);
        termIndexList[754] = new TermIndexList("\u4ed6",500580);
        termIndexList[755] = new TermIndexList("\u4ee4",501152);
        termIndexList[756] = new TermIndexList("\u4f09",501690);
        termIndexList[757] = new TermIndexList("\u4f36",502201);
        termIndexList[758] = new TermIndexList("\u4f55",502783);
        termIndexList[759] = new TermIndexList("\u4f5d",503420);
        termIndexList[760] = new TermIndexList("\u4faf",503921);
        termIndexList[761] = new TermIndexList("\u4fe3",504557);
        termIndexList[762] = new TermIndexList("\u5025",505090);
        termIndexList[763] = new TermIndexList("\u5091",505597);
        termIndexList[764] = new TermIndexList("\u5132",506122);
        termIndexList[765] = new TermIndexList("\u5149",506664);
        termIndexList[766] = new TermIndexList("\u5168",507351);
        termIndexList[767] = new TermIndexList("\u516c",507863);
        termIndexList[768] = new TermIndexList("\u5171",508369);
        termIndexList[769] = new TermIndexList("\u5178",508883);
        termIndexList[770] = new TermIndexList("\u518a",509493);
        termIndexList[771] = new TermIndexList("\u51b0",510039);
        termIndexList[772] = new TermIndexList("\u51f8",510557);
        termIndexList[773] = new TermIndexList("\u51fd",511136);
        termIndexList[774] = new TermIndexList("\u5208",511953);
        termIndexList[775] = new TermIndexList("\u5229",512497);
        termIndexList[776] = new TermIndexList("\u5254",513324);
        termIndexList[777] = new TermIndexList("\u527d",513858);
        termIndexList[778] = new TermIndexList("\u52b9",514451);
        termIndexList[779] = new TermIndexList("\u52e4",514963);
        termIndexList[780] = new TermIndexList("\u5319",515470);
        termIndexList[781] = new TermIndexList("\u5345",516017);
        termIndexList[782] = new TermIndexList("\u5358",516650);
        termIndexList[783] = new TermIndexList("\u5373",517207);
        termIndexList[784] = new TermIndexList("\u53a0",517726);
        termIndexList[785] = new TermIndexList("\u53ce",518445);
        termIndexList[786] = new TermIndexList("\u53d7",519005);
        termIndexList[787] = new TermIndexList("\u53e4",519674);
        termIndexList[788] = new TermIndexList("\u53f0",520192);
        termIndexList[789] = new TermIndexList("\u5409",520829);
        termIndexList[790] = new TermIndexList("\u540e",521544);
        termIndexList[791] = new TermIndexList("\u543d",522045);
        termIndexList[792] = new TermIndexList("\u5480",522581);
        termIndexList[793] = new TermIndexList("\u5516",523097);
        termIndexList[794] = new TermIndexList("\u559d",523609);
        termIndexList[795] = new TermIndexList("\u56db",524116);
        termIndexList[796] = new TermIndexList("\u56ee",524661);
        termIndexList[797] = new TermIndexList("\u5703",525432);
        termIndexList[798] = new TermIndexList("\u5740",526340);
        termIndexList[799] = new TermIndexList("\u57fc",526871);
        termIndexList[800] = new TermIndexList("\u5875",527383);
        termIndexList[801] = new TermIndexList("\u58f7",527938);
        termIndexList[802] = new TermIndexList("\u5919",528724);
        termIndexList[803] = new TermIndexList("\u5925",529250);
        termIndexList[804] = new TermIndexList("\u5929",530513);
        termIndexList[805] = new TermIndexList("\u592a",531039);
        termIndexList[806] = new TermIndexList("\u5954",531560);
        termIndexList[807] = new TermIndexList("\u5982",532159);
        termIndexList[808] = new TermIndexList("\u5a18",532661);
        termIndexList[809] = new TermIndexList("\u5b57",533169);
        termIndexList[810] = new TermIndexList("\u5b88",533678);
        termIndexList[811] = new TermIndexList("\u5b9b",534337);
        termIndexList[812] = new TermIndexList("\u5ba3",534854);
        termIndexList[813] = new TermIndexList("\u5bc2",535377);
        termIndexList[814] = new TermIndexList("\u5bdf",535952);
        termIndexList[815] = new TermIndexList("\u5c04",536492);
        termIndexList[816] = new TermIndexList("\u5c11",537365);
        termIndexList[817] = new TermIndexList("\u5c45",537879);
        termIndexList[818] = new TermIndexList("\u5c79",538545);
        termIndexList[819] = new TermIndexList("\u5de6",539131);
        termIndexList[820] = new TermIndexList("\u5dfd",539722);
        termIndexList[821] = new TermIndexList("\u5e33",540243);
        termIndexList[822] = new TermIndexList("\u5e74",540879);
        termIndexList[823] = new TermIndexList("\u5e7f",541401);
        termIndexList[824] = new TermIndexList("\u5eb7",541917);
        termIndexList[825] = new TermIndexList("\u5f10",542420);
        termIndexList[826] = new TermIndexList("\u5f16",542970);
        termIndexList[827] = new TermIndexList("\u5f4c",543516);
        termIndexList[828] = new TermIndexList("\u5f80",544053);
        termIndexList[829] = new TermIndexList("\u5f90",544567);
        termIndexList[830] = new TermIndexList("\u5fa9",545500);
        termIndexList[831] = new TermIndexList("\u5fc5",546132);
        termIndexList[832] = new TermIndexList("\u6016",546666);
        termIndexList[833] = new TermIndexList("\u6028",547185);
        termIndexList[834] = new TermIndexList("\u608c",547687);
        termIndexList[835] = new TermIndexList("\u60c7",548261);
        termIndexList[836] = new TermIndexList("\u611f",548864);
        termIndexList[837] = new TermIndexList("\u61c8",549382);
        termIndexList[838] = new TermIndexList("\u622a",550040);
        termIndexList[839] = new TermIndexList("\u624d",551025);
        termIndexList[840] = new TermIndexList("\u6284",551593);
        termIndexList[841] = new TermIndexList("\u62ab",552095);
        termIndexList[842] = new TermIndexList("\u62d9",552597);
        termIndexList[843] = new TermIndexList("\u6309",553200);
        termIndexList[844] = new TermIndexList("\u6372",553703);
        termIndexList[845] = new TermIndexList("\u63a7",554309);
        termIndexList[846] = new TermIndexList("\u63fa",554810);
        termIndexList[847] = new TermIndexList("\u64c5",555317);
        termIndexList[848] = new TermIndexList("\u653f",555975);
        termIndexList[849] = new TermIndexList("\u6562",556495);
        termIndexList[850] = new TermIndexList("\u6578",557004);
        termIndexList[851] = new TermIndexList("\u659f",557536);
        termIndexList[852] = new TermIndexList("\u65b7",558090);
        termIndexList[853] = new TermIndexList("\u65e6",558959);
        termIndexList[854] = new TermIndexList("\u660f",559586);
        termIndexList[855] = new TermIndexList("\u6643",560260);
        termIndexList[856] = new TermIndexList("\u66ab",560779);
        termIndexList[857] = new TermIndexList("\u66f9",561372);
        termIndexList[858] = new TermIndexList("\u670b",562203);
        termIndexList[859] = new TermIndexList("\u672a",562747);
        termIndexList[860] = new TermIndexList("\u672d",563323);
        termIndexList[861] = new TermIndexList("\u6773",563938);
        termIndexList[862] = new TermIndexList("\u67d4",564482);
        termIndexList[863] = new TermIndexList("\u683c",565047);
        termIndexList[864] = new TermIndexList("\u68d5",565551);
        termIndexList[865] = new TermIndexList("\u6977",566173);
        termIndexList[866] = new TermIndexList("\u6a2a",566692);
        termIndexList[867] = new TermIndexList("\u6ad1",567194);
        termIndexList[868] = new TermIndexList("\u6b64",567982);
        termIndexList[869] = new TermIndexList("\u6b78",568511);
        termIndexList[870] = new TermIndexList("\u6bce",569086);
        termIndexList[871] = new TermIndexList("\u6c23",570071);
        termIndexList[872] = new TermIndexList("\u6c37",570651);
        termIndexList[873] = new TermIndexList("\u6c7d",571194);
        termIndexList[874] = new TermIndexList("\u6cbd",571709);
        termIndexList[875] = new TermIndexList("\u6ce8",572253);
        termIndexList[876] = new TermIndexList("\u6d41",572773);
        termIndexList[877] = new TermIndexList("\u6d77",573284);
        termIndexList[878] = new TermIndexList("\u6d8c",573848);
        termIndexList[879] = new TermIndexList("\u6e05",574351);
        termIndexList[880] = new TermIndexList("\u6e2f",574864);
        termIndexList[881] = new TermIndexList("\u6eb7",575388);
        termIndexList[882] = new TermIndexList("\u6f2c",575904);
        termIndexList[883] = new TermIndexList("\u706f",576681);
        termIndexList[884] = new TermIndexList("\u70d9",577231);
        termIndexList[885] = new TermIndexList("\u7126",578050);
        termIndexList[886] = new TermIndexList("\u7169",578558);
        termIndexList[887] = new TermIndexList("\u71ff",579070);
        termIndexList[888] = new TermIndexList("\u7269",579572);
        termIndexList[889] = new TermIndexList("\u727d",580151);
        termIndexList[890] = new TermIndexList("\u72ed",580678);
        termIndexList[891] = new TermIndexList("\u738b",581234);
        termIndexList[892] = new TermIndexList("\u7409",581813);
        termIndexList[893] = new TermIndexList("\u7523",582768);
        termIndexList[894] = new TermIndexList("\u7537",583282);
        termIndexList[895] = new TermIndexList("\u7566",583798);
        termIndexList[896] = new TermIndexList("\u75c7",584363);
        termIndexList[897] = new TermIndexList("\u767b",584919);
        termIndexList[898] = new TermIndexList("\u7680",585509);
        termIndexList[899] = new TermIndexList("\u76f2",586434);
        termIndexList[900] = new TermIndexList("\u76fe",587081);
        termIndexList[901] = new TermIndexList("\u7725",587598);
        termIndexList[902] = new TermIndexList("\u77e7",588216);
        termIndexList[903] = new TermIndexList("\u7815",588750);
        termIndexList[904] = new TermIndexList("\u78ca",589259);
        termIndexList[905] = new TermIndexList("\u795f",590018);
        termIndexList[906] = new TermIndexList("\u79d1",590531);
        termIndexList[907] = new TermIndexList("\u7a37",591034);
        termIndexList[908] = new TermIndexList("\u7a7f",591651);
        termIndexList[909] = new TermIndexList("\u7acf",592341);
        termIndexList[910] = new TermIndexList("\u7b39",592928);
        termIndexList[911] = new TermIndexList("\u7bb4",593439);
        termIndexList[912] = new TermIndexList("\u7c95",593949);
        termIndexList[913] = new TermIndexList("\u7cf6",594453);
        termIndexList[914] = new TermIndexList("\u7d1a",594977);
        termIndexList[915] = new TermIndexList("\u7d43",595579);
        termIndexList[916] = new TermIndexList("\u7d5b",596137);
        termIndexList[917] = new TermIndexList("\u7d9a",596667);
        termIndexList[918] = new TermIndexList("\u7dd1",597221);
        termIndexList[919] = new TermIndexList("\u7e0b",597723);
        termIndexList[920] = new TermIndexList("\u7f60",598226);
        termIndexList[921] = new TermIndexList("\u7faf",598760);
        termIndexList[922] = new TermIndexList("\u8012",599297);
        termIndexList[923] = new TermIndexList("\u807e",599851);
        termIndexList[924] = new TermIndexList("\u80c3",600384);
        termIndexList[925] = new TermIndexList("\u80fc",600893);
        termIndexList[926] = new TermIndexList("\u8139",601402);
        termIndexList[927] = new TermIndexList("\u817a",601909);
        termIndexList[928] = new TermIndexList("\u81ed",603060);
        termIndexList[929] = new TermIndexList("\u8240",603665);
        termIndexList[930] = new TermIndexList("\u82b3",604386);
        termIndexList[931] = new TermIndexList("\u82f3",604919);
        termIndexList[932] = new TermIndexList("\u837b",605463);
        termIndexList[933] = new TermIndexList("\u844e",605979);
        termIndexList[934] = new TermIndexList("\u8584",606481);
        termIndexList[935] = new TermIndexList("\u860a",606994);
        termIndexList[936] = new TermIndexList("\u8702",607495);
        termIndexList[937] = new TermIndexList("\u8846",608074);
        termIndexList[938] = new TermIndexList("\u8868",608594);
        termIndexList[939] = new TermIndexList("\u88cf",609111);
        termIndexList[940] = new TermIndexList("\u890a",609663);
        termIndexList[941] = new TermIndexList("\u898f",610553);
        termIndexList[942] = new TermIndexList("\u89ba",611061);
        termIndexList[943] = new TermIndexList("\u8a02",611845);
        termIndexList[944] = new TermIndexList("\u8a3a",612364);
        termIndexList[945] = new TermIndexList("\u8a72",612883);
        termIndexList[946] = new TermIndexList("\u8ab0",613500);
        termIndexList[947] = new TermIndexList("\u8af8",614005);
        termIndexList[948] = new TermIndexList("\u8b83",614519);
        termIndexList[949] = new TermIndexList("\u8ca2",615050);
        termIndexList[950] = new TermIndexList("\u8cbb",615608);
        termIndexList[951] = new TermIndexList("\u8d0b",616117);
        termIndexList[952] = new TermIndexList("\u8d85",616640);
        termIndexList[953] = new TermIndexList("\u8dea",617141);
        termIndexList[954] = new TermIndexList("\u8eac",617736);
        termIndexList[955] = new TermIndexList("\u8eeb",618353);
        termIndexList[956] = new TermIndexList("\u8fb0",618859);
        termIndexList[957] = new TermIndexList("\u8ff8",619409);
        termIndexList[958] = new TermIndexList("\u900d",619996);
        termIndexList[959] = new TermIndexList("\u9020",620537);
        termIndexList[960] = new TermIndexList("\u9038",621064);
        termIndexList[961] = new TermIndexList("\u9051",621694);
        termIndexList[962] = new TermIndexList("\u9065",622203);
        termIndexList[963] = new TermIndexList("\u9087",622719);
        termIndexList[964] = new TermIndexList("\u914e",623244);
        termIndexList[965] = new TermIndexList("\u91ce",623943);
        termIndexList[966] = new TermIndexList("\u91d8",624635);
        termIndexList[967] = new TermIndexList("\u9283",625249);
        termIndexList[968] = new TermIndexList("\u93ac",625752);
        termIndexList[969] = new TermIndexList("\u9589",626262);
        termIndexList[970] = new TermIndexList("\u9594",626795);
        termIndexList[971] = new TermIndexList("\u9640",627387);
        termIndexList[972] = new TermIndexList("\u9678",627894);
        termIndexList[973] = new TermIndexList("\u96a7",628427);
        termIndexList[974] = new TermIndexList("\u96d5",628949);
        termIndexList[975] = new TermIndexList("\u96f6",629522);
        termIndexList[976] = new TermIndexList("\u9700",630028);
        termIndexList[977] = new TermIndexList("\u9759",630530);
        termIndexList[978] = new TermIndexList("\u9768",631072);
        termIndexList[979] = new TermIndexList("\u9808",631611);
        termIndexList[980] = new TermIndexList("\u984d",632116);
        termIndexList[981] = new TermIndexList("\u98aa",632675);
        termIndexList[982] = new TermIndexList("\u98e2",633186);
        termIndexList[983] = new TermIndexList("\u9998",633745);
        termIndexList[984] = new TermIndexList("\u99f8",634246);
        termIndexList[985] = new TermIndexList("\u9ae2",635001);
        termIndexList[986] = new TermIndexList("\u9c0c",635503);
        termIndexList[987] = new TermIndexList("\u9e7d",636011);
        termIndexList[988] = new TermIndexList("\u9ed4",636705);
        termIndexList[989] = new TermIndexList("\uff13",637235);
        termIndexList[990] = new TermIndexList("\uff51",637748);
        termIndexList[991] = new TermIndexList("**",637894);
        SharedClass.appendLog ("db index");
    }

    public String convertTradToSimpChinese(String tradWordCode){
        return chineseWordMap.containsKey(tradWordCode)? chineseWordMap.get(tradWordCode): tradWordCode;

    }

    public String tradToSimpChinese(String sentence){
        char[] character = sentence.toCharArray();
        StringBuilder convertedSentence = new StringBuilder (character.length);
        for (int i = 0; i < character.length; i++) {
            String tradWordCode = Integer.toHexString(character[i] | 0x10000).substring(1).toUpperCase();
            convertedSentence.append (Character.toChars(Integer.parseInt (convertTradToSimpChinese(tradWordCode), 16))[0]);
        }
        return convertedSentence.toString ();
    }

    public String migrateOldFavorite(String id){
        String result = "";
        String prepare_query = "SELECT wordList_id FROM migrationList WHERE _id = ?;";
        Cursor cursor = myDataBase.rawQuery (prepare_query, new String[]{String.valueOf(id)});
        if(cursor.getCount() > 0){
            cursor.moveToFirst ();
            result = cursor.getString (0);
        }
        cursor.close ();
        return result;
    }

    public static boolean isEnglish(int id){
        return id <= 0 || id >= ENGLISH_START;
    }

    private String modifyTheDefinition(String def){
        String s = def.trim();
        for( Map.Entry<String, String> entry : bracket_map.entrySet() ){
            String start = entry.getKey();
            String end = entry.getValue();

            if(s.contains(start) && s.contains(end)){
                if(start.equals("(")){
                    start = "\\"+start;
                    end = "\\"+end;
                }

                try{
                    s = s.replaceAll(start+"[^"+start+end+"]*"+end, "").replaceAll("^"+start+"(.+)"+end+"$", "");
                } catch(Exception e){
                    start = "\\"+start;
                    end = "\\"+end;
                    s = s.replaceAll(start+"[^"+start+end+"]*"+end, "").replaceAll("^"+start+"(.+)"+end+"$", "");
                }

            }
        }


        return s;
    }

    public String getSelectedDefinition(int id) {
        String prepare_query = "SELECT explanations FROM japWordList WHERE japWordList._id = " + id + " ;";
        if (isEnglish(id))
            prepare_query = "SELECT explanations FROM engWordList WHERE engWordList._id = " + id + " ;";

        Cursor cursor = myDataBase.rawQuery(prepare_query, null);
        String []def_list;
        String []sub_def_list;

        String add_Def="";

        ArrayList<String> result_def_list = new ArrayList<String>();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String rawDef;
            do {
                rawDef = cursor.getString(0);

                if (rawDef.trim().length() > 0) {
                    def_list = rawDef.split(POS_DELIMITER);

                    for (int i = 0; i < def_list.length; i++) {
                        String defStr = def_list[i].trim();
                        if (defStr.length() == 0)
                            continue;
                        sub_def_list = defStr.split(DEF_DELIMITER);
                        for (String str : sub_def_list) {
                            add_Def = str.trim();

                            add_Def = modifyTheDefinition (add_Def);
                            if (!result_def_list.contains(add_Def))
                                result_def_list.add(add_Def);
                        }
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        String final_def ="";
        for(String s : result_def_list){
            if(final_def.length() > 0)
                final_def += ", ";
            final_def += s;
        }
        return final_def;
    }

    public LinkedHashMap<String, ArrayList<String>> getSelectedDefinition(int id, String displayWord) {
        return getSelectedDefinition(id, displayWord, "");
    }

    public LinkedHashMap<String, ArrayList<String>> getSelectedDefinition(int id, String displayWord, String displayWord2) {
        LinkedHashMap<String, ArrayList<String>> map = new LinkedHashMap<String, ArrayList<String>>();
        map.put("WORD_KEY", new ArrayList<String>());
        map.get("WORD_KEY").add(displayWord);
        map.get("WORD_KEY").add(displayWord2);
        map.get("WORD_KEY").add(id+"");

        String prepare_query = "SELECT posMultTypes, explanations FROM japWordList WHERE japWordList._id = " + id + " ;";
        if (isEnglish(id))
            prepare_query = "SELECT posTypes, explanations FROM engWordList WHERE engWordList._id = " + id + " ;";

        Cursor cursor = myDataBase.rawQuery(prepare_query, null);
        String []def_list;
        String []pos_list;

        String []sub_def_list;

        String posStr;
        String defStr;
        String pos;
        String add_Def="";

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String rawDef;
            String rawPos;
            do {
                rawDef = cursor.getString(1);
                rawPos = cursor.getString(0);

                if (rawDef.trim().length() > 0 && rawPos.length() > 0) {
                    def_list = rawDef.split(POS_DELIMITER);
                    pos_list = rawPos.split(POS_DELIMITER);

                    if (def_list.length != pos_list.length) {
                        continue;
                    }

                    for (int i = 0; i < Math.min(3,pos_list.length); i++) {
                        posStr = pos_list[i].trim();
                        defStr = def_list[i].trim();
                        if(posStr.length() == 0 || defStr.length() == 0)
                            continue;
                        pos = SharedClass.wordUsageType (myContext, StringDecrypter.decryptEncryptedCode(posStr, id));
                        sub_def_list = defStr.split(DEF_DELIMITER);
                        add_Def= sub_def_list[0];

                        add_Def = modifyTheDefinition(add_Def);
                        if(!map.containsKey(add_Def))
                            map.put(add_Def, new ArrayList<String>());
                        if(!map.get(add_Def).contains(pos))
                            map.get(add_Def).add(pos);

                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return map;
    }

    public LinkedHashMap<String, ArrayList<String>> getSimpleDefinition(int id, String displayWord, String displayWord2) {
        LinkedHashMap<String, ArrayList<String>> map = new LinkedHashMap<String, ArrayList<String>>();
        map.put("WORD_KEY", new ArrayList<String>());
        map.get("WORD_KEY").add(displayWord);
        map.get("WORD_KEY").add(displayWord2);
        map.get("WORD_KEY").add(id+"");

        String prepare_query = "SELECT posMultTypes, explanations FROM japWordList WHERE japWordList._id = " + id + " ;";
        if (isEnglish(id))
            prepare_query = "SELECT posTypes, explanations FROM engWordList WHERE engWordList._id = " + id + " ;";

        Cursor cursor = myDataBase.rawQuery(prepare_query, null);
        String []def_list;
        String []pos_list;

        String []sub_pos_list;
        String []sub_def_list;

        String posStr;
        String defStr;
        String pos;
        String add_Def="";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String rawDef;
            String rawPos;
            do {
                rawDef = cursor.getString(1);
                rawPos = cursor.getString(0);

                if (rawDef.trim().length() > 0 && rawPos.length() > 0) {
                    def_list = rawDef.split(POS_DELIMITER);
                    pos_list = rawPos.split(POS_DELIMITER);

                    if (def_list.length != pos_list.length) {
                        continue;
                    }

                    for (int i = 0; i < Math.min(3,pos_list.length); i++) {
                        posStr = pos_list[i].trim();
                        defStr = def_list[i].trim();
                        if(posStr.length() == 0 || defStr.length() == 0)
                            continue;

                        sub_def_list = defStr.split(DEF_DELIMITER);
                        add_Def= sub_def_list[0];

                        add_Def = modifyTheDefinition(add_Def);
                        if(!map.containsKey(add_Def)) {
                            map.put(add_Def, new ArrayList<String>());
                        }

                        sub_pos_list = posStr.split(DEF_DELIMITER);
                        for(String str: sub_pos_list){
                            pos = SharedClass.wordUsageType (myContext, StringDecrypter.decryptEncryptedCode(str, id));
                            if(!map.get(add_Def).contains(pos)) {
                                map.get(add_Def).add(pos);
                            }
                        }

                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return map;

    }

    public LinkedHashMap<String, ArrayList<String>> getRandomWord(String lang) {
        LinkedHashMap<String, ArrayList<String>> map = new LinkedHashMap<String, ArrayList<String>>();

        String prepare_query;
        if (lang.equals("chi")) {
            prepare_query = "SELECT _id, kanaWord, kanjiWord FROM japWordList WHERE isSelectable = 1 ORDER BY RANDOM() LIMIT 1;";
        } else if (lang.equals("eng")) {
            prepare_query = "SELECT _id, displayWord FROM engWordList WHERE isSelectable = 1 ORDER BY RANDOM() LIMIT 1;";
        } else {
            Random r = new Random();
            int type = r.nextInt(2);
            if(type == 0)
                prepare_query = "SELECT _id, kanaWord, kanjiWord FROM japWordList WHERE isSelectable = 1 ORDER BY RANDOM() LIMIT 1;";
            else
                prepare_query = "SELECT _id, displayWord FROM engWordList WHERE isSelectable = 1 ORDER BY RANDOM() LIMIT 1;";
        }

        Cursor cursor = myDataBase.rawQuery(prepare_query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String word = cursor.getString(1);
            String word2 = "";
            String id = cursor.getString(0);
            if (!isEnglish(Integer.parseInt(id)))
                word2 = StringDecrypter.decrypt(cursor.getString(2));

            map = getSimpleDefinition(Integer.parseInt(id), word, word2);
        }
        cursor.close();

        return map;

    }

    public String getWordById(String id) {
        if(id.trim().length()==0)
            return "";
        String prepare_query = "SELECT displayWord FROM wordList WHERE _id="+id+";";
        if(isEnglish(Integer.parseInt(id)))
            prepare_query = "SELECT displayWord FROM engWordList WHERE _id="+id+";";
        else
            prepare_query = "SELECT kanaWord FROM japWordList WHERE _id="+id+";";

        Cursor cursor = myDataBase.rawQuery(prepare_query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String word = cursor.getString(0);
            cursor.close();
            return word;
        }
        cursor.close();
        return id;
    }

    public int getIdByWord(String word) {
        int result = 0;
        String word_removed = word.replaceAll("  ", " ");
        word_removed = word_removed.replaceAll("-|\\.", "");
        String queryWord = word_removed.trim().toLowerCase();
        if (queryWord.length() > 0) {
            String prepare_query = "SELECT (japWordList._id) AS id FROM indexWordList, ref_indexWordList, japWordList WHERE indexWordList._id = ref_indexWordList.indexWordList_id AND japWordList._id = ref_indexWordList.wordList_id AND indexWordList.indexWord = ? " +
                    "UNION " +
                    "SELECT (engWordList._id) AS id FROM indexWordList, ref_indexWordList, engWordList WHERE indexWordList._id = ref_indexWordList.indexWordList_id AND engWordList._id = ref_indexWordList.wordList_id AND indexWordList.indexWord = ? " +
                    "ORDER BY id DESC";
            Cursor cursor = myDataBase.rawQuery(prepare_query, new String[]{queryWord, queryWord});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    result =  cursor.getInt(0);
                }
                cursor.close();

            }
        }
        return result;
    }

    public SearchResults[] searchForSuggestions(String word, boolean eng_first, boolean search_pinyin) {
        String query_word = word.toLowerCase().trim().replaceAll(" +", " ").replace(":", "")+"%";

        int upperIndexWordListId = -1;
        int lowerIndexWordListId = -1;

        char singleChar = query_word.charAt(0);
        if(singleChar<128) {
            String subQueryWord="";

            if(query_word.length() > 1 && !(""+query_word.charAt (1)).equals ("%") && !(""+query_word.charAt (1)).equals("_")){
                subQueryWord = query_word.substring(0, 2);
            } else if(query_word.length() > 0) {
                subQueryWord = query_word.substring (0, 1);
            }

            for (int i = 0; i < JPN_IDX_START; i++) {
                String indexWord = termIndexList[i].getIndexWord();
                if (subQueryWord.equals(indexWord)) {
                    upperIndexWordListId = termIndexList[i].getIndexListId();
                    if(subQueryWord.trim().length() == 1){
                        for(int j = i+1; j<= JPN_IDX_START; j++){
                            if(termIndexList[j].getIndexWord().length() == 1){
                                lowerIndexWordListId = termIndexList[j].getIndexListId();
                                break;
                            }
                        }
                    } else
                        lowerIndexWordListId = termIndexList[i + 1].getIndexListId();
                    break;
                }
            }
        } else {
            char firstIdxChar = termIndexList[JPN_IDX_START-1].getIndexWord().charAt(0);
            if (singleChar >= firstIdxChar) {
                for (int i = JPN_IDX_START; i < TOTAL_TERM_IDX; i++) {
                    char indexChar = termIndexList[i].getIndexWord().charAt(0);
                    if (indexChar > singleChar) {
                        upperIndexWordListId = termIndexList[i - 1].getIndexListId();
                        lowerIndexWordListId = termIndexList[i].getIndexListId();
                        break;
                    } else if (i == TOTAL_TERM_IDX - 1 && singleChar >= indexChar) {
                        upperIndexWordListId = termIndexList[i].getIndexListId();
                        lowerIndexWordListId = termIndexList[TOTAL_TERM_IDX].getIndexListId();
                    }
                }
            }
        }

        ArrayList<SearchResults> result_list = new ArrayList<SearchResults>();
        ArrayList<SearchResultList> engList = new ArrayList<SearchResultList>();
        ArrayList<SearchResultList> chiList = new ArrayList<SearchResultList>();

        Cursor cursor = myDataBase.rawQuery("SELECT DISTINCT(engWordList._id), engWordList.displayWord FROM indexWordList, ref_indexWordList, engWordList WHERE indexWordList._id >= ? AND indexWordList._id < ? AND indexWordList._id = ref_indexWordList.indexWordList_id AND engWordList._id = ref_indexWordList.wordList_id AND indexWordList.indexWord LIKE ?  LIMIT ?;",
                new String[]{upperIndexWordListId + "", lowerIndexWordListId + "", query_word, SUGGEST_LIMIT + "", });
        if (cursor != null) {
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                String displayWord;
                int id;
                do {
                    displayWord = cursor.getString(1);
                    id = cursor.getInt(0);
                    HashMap<String, ArrayList<String>> map = SharedClass.dbConnect.getFirstDefinitionForPos(id, SharedClass.chi_details);

                    String def ="";
                    for(Map.Entry<String, ArrayList<String>> entry : map.entrySet()) {
                        if(!entry.getKey().endsWith("_pinyin")) {
                            ArrayList<String> def_list = entry.getValue();
                            for (String str : def_list) {
                                if (def.length() > 0)
                                    def += " / ";
                                def += str;
                            }
                        }
                    }
                    SearchResultList searchResultList = new SearchResultList(id, displayWord, "", def);

                    engList.add(searchResultList);
                } while(cursor.moveToNext()) ;
            }
            cursor.close();
        }

        String phoneticQueryWord = query_word.trim().toLowerCase().replace(" ", "");
        cursor = myDataBase.rawQuery("SELECT DISTINCT(japWordList._id), japWordList.kanaWord, japWordList.kanjiWord, japWordList.reading FROM indexWordList, ref_indexWordList, japWordList WHERE indexWordList._id >= ? AND indexWordList._id < ? AND indexWordList._id = ref_indexWordList.indexWordList_id AND japWordList._id = ref_indexWordList.wordList_id AND indexWordList.indexWord LIKE ?  LIMIT ?;",
                new String[]{upperIndexWordListId + "", lowerIndexWordListId + "",phoneticQueryWord, SUGGEST_LIMIT + "", });
        if (cursor != null) {
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                String pinyin;
                String displayWord;
                int id;

                do {
                    pinyin = StringDecrypter.decrypt(cursor.getString(3));
                    displayWord = cursor.getString(1);
                    id = cursor.getInt(0);
                    HashMap<String, ArrayList<String>> map = SharedClass.dbConnect.getFirstDefinitionForPos(id, SharedClass.chi_details);

                    String def ="";
                    for(Map.Entry<String, ArrayList<String>> entry : map.entrySet()) {
                        if(!entry.getKey().endsWith("_pinyin")) {
                            displayWord = entry.getKey();
                            ArrayList<String> def_list = entry.getValue();
                            for (String str : def_list) {
                                if (def.length() > 0)
                                    def += " / ";
                                def += str;
                            }
                        }
                    }
                    SearchResultList searchResultList = new SearchResultList(id, displayWord, pinyin, def);
                    chiList.add(searchResultList);
                } while(cursor.moveToNext()) ;
            }
            cursor.close();
        }

        if(eng_first){
            if(engList.size() > 0)
                result_list.add(new SearchResults("English", engList));
            if(chiList.size() > 0)
                result_list.add(new SearchResults("Japanese", chiList));
        } else {
            if(chiList.size() > 0)
                result_list.add(new SearchResults("Japanese", chiList));
            if(engList.size() > 0)
                result_list.add(new SearchResults("English", engList));
        }

        ArrayList<SearchResultList> cacheList =  SharedClass.getOnlineCacheList (myContext, word);

        if(cacheList.size() > 0)
            result_list.add(new SearchResults("cache", cacheList));

        return result_list.toArray(new SearchResults[result_list.size()]);
    }

    public HashMap<String, ArrayList<String>> getFirstDefinitionForPos(int wordId, String chi_type){
        HashMap<String, ArrayList<String>> def_map = new HashMap<String, ArrayList<String>>();
        String sql = "";
        if(wordId < ENGLISH_START){
            sql = "SELECT kanaWord,  kanjiWord, explanations,reading FROM japWordList WHERE _id = ?;";
        } else {
            sql = "SELECT displayWord,  explanations, US_phonetic, UK_phonetic FROM engWordList WHERE _id = ?;";
        }

        Cursor cursor = myDataBase.rawQuery (sql, new String[]{wordId+""});

        if(cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String word_str = cursor.getString(0);
                    String def;
                    if (!isEnglish(wordId)) {
                        def = cursor.getString(2);
                        String pinyin = StringDecrypter.decrypt(cursor.getString(3));
                        String word2 = StringDecrypter.decrypt(cursor.getString(1));
                        if(word2.length() > 0)
                            word_str = word2+" ("+word_str+")";

                        if(pinyin.length() > 0) {
                            if (!isEnglish(wordId)) {
                                ArrayList<String> temp_list = new ArrayList<String>();
                                temp_list.add(pinyin);
                                def_map.put(word_str + "_pinyin", temp_list);
                            }
                        }

                    } else
                        def = cursor.getString(1);

                    if (def.trim().length() > 0) {
                        def_map.put(word_str, new ArrayList<String>());
                        ArrayList<String> def_list = def_map.get(word_str);

                        String[] pos_def_list = def.split(POS_DELIMITER);
                        String add_Def = "";
                        for (String def_str : pos_def_list) {
                            if (def_str.trim().length() == 0)
                                continue;
                            add_Def = def_str.split(DEF_DELIMITER)[0];

                            add_Def = modifyTheDefinition(add_Def);
                            if (!def_list.contains(add_Def))
                                def_list.add(add_Def);
                        }
                    }
                }while(cursor.moveToNext());
            }
            cursor.close();
        }
        return def_map;
    }

    public HashMap<String, String> getBasicInfoForWord(int id) {
        HashMap<String, String> info_map = new HashMap<String, String>();
        String sql;
        if (isEnglish(id))
            sql = "SELECT displayWord, US_phonetic, UK_phonetic FROM engWordList WHERE _id = ?;";
        else
            sql = "SELECT kanaWord, kanjiWord, reading FROM japWordList WHERE _id = ?;";

        Cursor cursor = myDataBase.rawQuery(sql, new String[]{id+""});
        if(cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    info_map.put("word", cursor.getString(0));

                    if (isEnglish(id)) {
                        info_map.put("US_chsWord", StringDecrypter.decrypt(cursor.getString(1)));
                        info_map.put("UK_pinyin", StringDecrypter.decrypt(cursor.getString(2)));
                    } else {

                        info_map.put("UK_pinyin", StringDecrypter.decrypt(cursor.getString(2)));
                        info_map.put("US_chsWord", StringDecrypter.decrypt(cursor.getString(1)));
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return info_map;
    }

    public ArrayList<Integer> getExplanationOrderForWord(int wordId, String chiType){
        ArrayList<Integer> list = new ArrayList<Integer>();

        Cursor cursor = myDataBase.rawQuery ("SELECT DISTINCT explainOrder FROM exampleList WHERE exampleList.wordList_id = ?", new String[]{wordId+""});

        if(cursor != null){
            if(cursor.getCount() > 0){
                cursor.moveToFirst();

                int order;
                do{
                    order = cursor.getInt(0);
                    if(!list.contains(order))
                        list.add(order);
                } while(cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

    public LinkedHashMap<String, ArrayList<String>> getDefinitionForWord(int wordId){
        LinkedHashMap<String, ArrayList<String>> def_map = new LinkedHashMap<String, ArrayList<String>>();
        String sql = "";
        if(isEnglish(wordId)){
            sql = "SELECT posTypes, explanations  FROM engWordList WHERE _id = ?;";
        } else {
            sql = "SELECT posMultTypes, explanations  FROM japWordList WHERE _id = ?;";
        }
        Cursor cursor = myDataBase.rawQuery (sql, new String[]{wordId+""});
        if(cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String rawDef = cursor.getString(1);
                    String rawPos = cursor.getString(0);

                    if (rawDef.trim().length() > 0 && rawPos.length() > 0) {
                        String[] def_list = rawDef.split(POS_DELIMITER);
                        String[] pos_list = rawPos.split(POS_DELIMITER);

                        if (def_list.length != pos_list.length) {
                            continue;
                        }

                        for (int i = 0; i < pos_list.length; i++) {
                            String posStr = pos_list[i].trim();
                            String defStr = def_list[i].trim();
                            if (posStr.length() == 0 || defStr.length() == 0)
                                continue;
                            String pos = "";
                            String[] sub_pos_list = posStr.split(DEF_DELIMITER);
                            for(String str:sub_pos_list) {
                                if (pos.length() > 0)
                                    pos += ",";
                                pos += StringDecrypter.decryptEncryptedCode(str, wordId);
                            }

                            if (!def_map.containsKey(pos)) {
                                def_map.put(pos, new ArrayList<String>());
                            } else if(pos.equals("0")){
                                // repeated "0" keys get a numeric suffix so each keeps its own list
                                int j=1;
                                while(def_map.containsKey(pos+j)){
                                    j++;
                                }
                                pos+=j;
                                def_map.put(pos, new ArrayList<String>());
                            }
                            ArrayList<String> def_str_list = def_map.get(pos);

                            String []sub_def_list = defStr.split(DEF_DELIMITER);
                            for (int j = 0; j < sub_def_list.length; j++) {
                                String add_Def = sub_def_list[j];

                                if (!def_str_list.contains(add_Def))
                                    def_str_list.add(add_Def);
                            }
                        }
                    }
                } while(cursor.moveToNext());
            }
            cursor.close();
        }
        return def_map;
    }

    public LinkedHashMap<String, String> getGrammarById(int id) {
        LinkedHashMap<String, String> grammarList = new LinkedHashMap<String, String>();

        if (isEnglish(id)) {
            String prepare_query = "SELECT grammarTypes, grammars  FROM engWordList WHERE _id = ? ";
            Cursor cursor = myDataBase.rawQuery(prepare_query, new String[]{id + ""});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String type_raw = cursor.getString(0);
                    String grammar_raw = StringDecrypter.decrypt(cursor.getString(1));

                    if (type_raw.trim().length() > 0 && grammar_raw.length() > 0) {
                        String[] type_list = type_raw.split(POS_DELIMITER);
                        String[] grammar_list = grammar_raw.split(POS_DELIMITER);


                        if (type_list.length != grammar_list.length) {
                            continue;
                        }

                        for (int i = 0; i < type_list.length; i++) {
                            String typeStr = type_list[i].trim();
                            String grammarStr = grammar_list[i].trim();
                            if (typeStr.length() == 0 || grammarStr.length() == 0)
                                continue;
                            String type = SharedClass.grammarType(StringDecrypter.decryptEncryptedCode(typeStr, id));
                            if (grammarList.containsKey(type))
                                grammarList.put(type, grammarList.get(type) + ", " + grammarStr);
                            else
                                grammarList.put(type, grammarStr);
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return grammarList;
    }

    public LinkedHashMap<String, String> getChiDefById(int wordId) {
        LinkedHashMap<String, String> chiDefList = new LinkedHashMap<String, String>();

        if (!isEnglish(wordId)) {
            String prepare_query = "SELECT chiDefTypes, chiDefinitions  FROM japWordList WHERE _id = ? ";
            Cursor cursor = myDataBase.rawQuery(prepare_query, new String[]{wordId + ""});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String type_raw = cursor.getString(0);
                    String def_raw = cursor.getString(1);

                    if (type_raw.trim().length() > 0 && def_raw.length() > 0) {
                        String[] type_list = type_raw.split(POS_DELIMITER);
                        String[] def_list = def_raw.split(POS_DELIMITER);

                        if (type_list.length != def_list.length) {
                            continue;
                        }

                        for (int i = 0; i < type_list.length; i++) {
                            String typeStr = type_list[i].trim();
                            String defStr = def_list[i].trim();
                            if (typeStr.length() == 0 || defStr.length() == 0)
                                continue;
                            String type = SharedClass.chiDefType(StringDecrypter.decryptEncryptedCode(typeStr, wordId));
                            defStr = modifyTheDefinition(defStr);
                            if (type.equals("c")) {
                                chiDefList.put(type, defStr.replace(",", ", "));
                            } else
                                chiDefList.put(type, defStr);
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return chiDefList;
    }

    public LinkedHashMap<String, ArrayList<String>> getEnglishExplanation(int id, boolean isLimit) {
        LinkedHashMap<String, ArrayList<String>> def_map = new LinkedHashMap<String, ArrayList<String>>();
        if(isEnglish(id)){
            String prepare_query = "SELECT engPosTypes, engExplanations FROM engWordList WHERE _id = ? ;";
            Cursor cursor = myDataBase.rawQuery(prepare_query, new String[]{id+""});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String rawDef;
                String rawPos;
                do {
                    rawDef = cursor.getString(1);
                    rawPos = cursor.getString(0);

                    if (rawDef.trim().length() > 0 && rawPos.length() > 0) {
                        SharedClass.appendLog(rawPos+" "+rawDef);

                        String[] def_list = rawDef.split(POS_DELIMITER);
                        String[] pos_list = rawPos.split(POS_DELIMITER);

                        if (def_list.length != pos_list.length) {
                            continue;
                        }

                        for (int i = 0; i < pos_list.length; i++) {
                            String posStr = pos_list[i].trim();
                            String defStr = def_list[i].trim();
                            if(posStr.length() == 0 || defStr.length() == 0)
                                continue;
                            SharedClass.appendLog(posStr+" "+defStr);
                            String pos = SharedClass.engPartOfSpeechText(myContext, StringDecrypter.decryptEncryptedCode(posStr, id));
                            SharedClass.appendLog(StringDecrypter.decryptEncryptedCode(posStr, id)+" "+pos);

                            if(!def_map.containsKey(pos)){
                                def_map.put(pos, new ArrayList<String>());}
                            ArrayList<String> def_str_list = def_map.get(pos);

                            String []sub_def_list = defStr.split(DEF_DELIMITER);
                            for(int j=0; j<sub_def_list.length;j++) {
                                String add_Def = sub_def_list[j];

                                if(!def_str_list.contains(add_Def))
                                    def_str_list.add(add_Def);
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return def_map;
    }

    public ArrayList<ExampleSentenceList> getExampleSentence(int id, String chi_type, boolean isLimit) {
        return getExampleSentence(id, chi_type, isLimit, 0);
    }

    public ArrayList<ExampleSentenceList> getExampleSentence(int id, String chi_type, boolean isLimit, int explainOrder) {
        ArrayList<ExampleSentenceList> exampleList = new ArrayList<ExampleSentenceList>();
        String limitString = " LIMIT 4";

        if(!isLimit)
            limitString = "";
        String prepare_query = "SELECT DISTINCT sentenceList.english, sentenceList.japanese FROM exampleList, sentenceList WHERE exampleList.sentenceList_id = sentenceList._id AND exampleList.wordList_id = "+id+"  "+limitString+";";
        if(explainOrder!=0){
            prepare_query = "SELECT DISTINCT sentenceList.english, sentenceList.japanese FROM exampleList, sentenceList WHERE exampleList.sentenceList_id = sentenceList._id AND exampleList.wordList_id = "+id+" AND explainOrder="+explainOrder+" "+limitString+";";
        }

        Cursor cursor = myDataBase.rawQuery(prepare_query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String english = cursor.getString(0);
                String chinese = StringDecrypter.decrypt(cursor.getString(1));
                boolean isExist=false;
                for(ExampleSentenceList example: exampleList) {
                    if(example.getSentence().equals (english) || example.getTranslation().equals (chinese)){
                        isExist=true;
                        break;
                    }
                }
                if(!isExist)
                    exampleList.add(new ExampleSentenceList(english, chinese));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return exampleList;
    }

    public ArrayList<SearchResultList> getRelatedWords(int id, String chi_type, boolean isLimit) {
        ArrayList<SearchResultList> wordList = new ArrayList<SearchResultList>();
        try {

            String limitString = " LIMIT 4";
            if(!isLimit)
                limitString = "";

            String prepare_query = "SELECT japWordList._id, japWordList.kanaWord, japWordList.kanjiWord, japWordList.reading, posMultTypes, explanations FROM relationList, japWordList WHERE relationList.linkage_id = japWordList._id AND relationList.wordList_id = " + id + limitString + ";";
            Cursor cursor = myDataBase.rawQuery(prepare_query, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String rawDef;
                String rawPos;
                String linkage_id;
                String linkage_word;
                String linkage_word2;
                String linkage_pinyin;

                String []def_list;
                String []pos_list;

                String []sub_def_list;

                String posStr;
                String defStr;
                String add_Def="";

                SearchResultList searchResultList;
                do {
                    linkage_id = cursor.getString(0);
                    linkage_word = cursor.getString(1);
                    linkage_word2 = StringDecrypter.decrypt(cursor.getString(2));
                    linkage_pinyin = StringDecrypter.decrypt(cursor.getString(3));
                    rawDef = cursor.getString(5);
                    rawPos = cursor.getString(4);

                    String linkage_pos ="";
                    String linkage_def="";
                    if (rawDef.trim().length() > 0 && rawPos.length() > 0) {
                        def_list = rawDef.split(POS_DELIMITER);
                        pos_list = rawPos.split(POS_DELIMITER);

                        if (def_list.length == pos_list.length) {
                            for (int i = 0; i < pos_list.length; i++) {
                                posStr = pos_list[i].trim();
                                defStr = def_list[i].trim();
                                if(posStr.length() == 0 || defStr.length() == 0)
                                    continue;

                                sub_def_list = defStr.split(DEF_DELIMITER);
                                for(int j=0; j<sub_def_list.length;j++) {
                                    add_Def = sub_def_list[j];

                                    if(linkage_def.length()==0)
                                        linkage_def = add_Def;
                                    else
                                        linkage_def += "; "+add_Def;
                                }
                                if(linkage_def.length()>0)
                                    break;
                            }
                        }
                    }



                    if (linkage_word2.length() > 0)
                        searchResultList = new SearchResultList (Integer.parseInt (linkage_id), linkage_word2 + " (" + linkage_word + ")", linkage_pinyin, linkage_pos, linkage_def);
                    else
                        searchResultList = new SearchResultList (Integer.parseInt (linkage_id), linkage_word, linkage_pinyin, linkage_pos, linkage_def);
                    wordList.add (searchResultList);

                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
        }

        return wordList;
    }

    public ArrayList<String> getWordDefinitionList(int id){
        return getWordDefinitionList(id, 0);
    }

    public ArrayList<String> getWordDefinitionList(int id, int explainOrder){
        ArrayList<String> def_list = new ArrayList<String>();
        int explanationOrder=0;

        String prepare_query = "SELECT  explanations FROM japWordList WHERE japWordList._id = " + id + " ;";
        if (isEnglish(id))
            prepare_query = "SELECT  explanations FROM engWordList WHERE engWordList._id = " + id + " ;";

        Cursor cursor = myDataBase.rawQuery(prepare_query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String rawDef;
            do {
                rawDef = cursor.getString(0);

                if (rawDef.trim().length() > 0) {
                    String []raw_def_list = rawDef.split(POS_DELIMITER);

                    for (int i = 0; i < raw_def_list.length; i++) {
                        String defStr = raw_def_list[i].trim();
                        if (defStr.length() == 0)
                            continue;
                        String []sub_def_list = defStr.split(DEF_DELIMITER);

                        for(int j=0; j<sub_def_list.length;j++) {
                            explanationOrder++;
                            if(!(explainOrder == 0 || explainOrder == explanationOrder)){
                                continue;
                            }
                            String def = modifyTheDefinition (sub_def_list[j]);
                            def = def.replaceAll ("\\([^\\(\\)]*\\)", "");
                            String []def_array = def.split (",");
                            for(String def_str: def_array){
                                String str = def_str.trim ();
                                if( str.length () > 1 && (str.endsWith ("\u7684") || str.endsWith ("\u5730"))){
                                    String str2 = str.substring (0, str.length ()-1).trim ();
                                    if(!def_list.contains (str2.trim ()))
                                        def_list.add (str2.trim ());

                                }
                                if(!def_list.contains (str.trim ()))
                                    def_list.add (str.trim ());
                            }
                        }
                    }
                }
            } while(cursor.moveToNext());
        }
        cursor.close();

        Collections.sort(def_list, new Comparator <String>() {
            @Override
            public int compare(String objLeft, String objRight) {
                if(objLeft.length() > objRight.length()){
                    return -1;
                } else if(objLeft.length() < objRight.length()){
                    return 1;
                }
                return 0;
            }
        });
        SharedClass.appendLog (explainOrder +" "+def_list);
        return def_list;
    }

    public ArrayList<SearchResultList> getSimilarWordList(String searchText, boolean isEnglish){
        ArrayList<SearchResultList> match_list = new ArrayList<SearchResultList>();

        int upperEngIndexListId=-1,lowerEngIndexListId=-1;
        try{
            int upperChiIndexListId=-1,lowerChiIndexListId = -1;

            String subQueryWord;
            subQueryWord = searchText.substring(0,1);

            for (int i = 0; i < JPN_IDX_START; i++) {
                String indexWord = termIndexList[i].getIndexWord();
                if (subQueryWord.equals(indexWord)) {
                    upperEngIndexListId = termIndexList[i].getIndexListId();

                    if(subQueryWord.length() == 1){
                        for(int j = i+1; j<= JPN_IDX_START; j++){
                            if(termIndexList[j].getIndexWord().length() == 1){
                                lowerEngIndexListId = termIndexList[j].getIndexListId();
                                break;
                            }
                        }
                    } else
                        lowerEngIndexListId = termIndexList[i + 1].getIndexListId();
                    break;
                }
            }


            String singleChar = searchText.substring(0, 1);
            if (singleChar.compareTo (termIndexList[JPN_IDX_START].getIndexWord ().substring(0,1))>=0) {
                for (int i = JPN_IDX_START+1; i < TOTAL_TERM_IDX; i++) {
                    String indexChar = termIndexList[i].getIndexWord().substring(0, 1);
                    if (indexChar.compareTo(singleChar) > 0) {
                        upperChiIndexListId = termIndexList[i - 1].getIndexListId();
                        lowerChiIndexListId = termIndexList[i].getIndexListId();
                        break;
                    } else if (i == TOTAL_TERM_IDX - 1 && singleChar.compareTo(indexChar) >= 0) {
                        upperChiIndexListId = termIndexList[i].getIndexListId();
                        lowerChiIndexListId = termIndexList[TOTAL_TERM_IDX].getIndexListId();
                    }
                }
            }

            if(isEnglish){
                if(upperEngIndexListId > 0 && lowerEngIndexListId > 0){
                    Cursor cursor = myDataBase.rawQuery("SELECT DISTINCT(engWordList._id), engWordList.displayWord FROM indexWordList, ref_indexWordList, engWordList WHERE indexWordList._id >= ? AND indexWordList._id < ? AND indexWordList._id = ref_indexWordList.indexWordList_id AND engWordList._id = ref_indexWordList.wordList_id ;",
                            new String[]{upperEngIndexListId + "", lowerEngIndexListId + "", });

                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        String word_id;
                        String word;
                        double diceCoff;
                        String raw_q = SearchResultList.removeAccents (searchText);
                        String compare_w;

                        try{
                            raw_q = soundex.soundex (SearchResultList.removeAccents (searchText));
                        } catch(Exception e){
                        }


                        do{
                            word_id = cursor.getString(0);
                            word = cursor.getString(1);

                            diceCoff = SharedClass.diceCoefficient (searchText, word);

                            compare_w = SearchResultList.removeAccents (word);

                            try{
                                compare_w = soundex.soundex (SearchResultList.removeAccents (word));
                            } catch(Exception e){
                            }


                            if( diceCoff > 0.15 && compare_w.equals (raw_q))
                                match_list.add (new SearchResultList (Integer.parseInt (word_id), word, diceCoff));
                        } while (cursor.moveToNext()) ;


                    }
                    cursor.close();
                }

            } else{
                if(upperChiIndexListId > 0 && lowerChiIndexListId > 0){
                    Cursor cursor = myDataBase.rawQuery("SELECT DISTINCT(japWordList._id), japWordList.kanaWord FROM indexWordList, ref_indexWordList, japWordList WHERE indexWordList._id >= ? AND indexWordList._id < ? AND indexWordList._id = ref_indexWordList.indexWordList_id AND japWordList._id = ref_indexWordList.wordList_id ;",
                            new String[]{upperChiIndexListId + "", lowerChiIndexListId + "", });

                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        String word_id;
                        String word;
                        double diceCoff;
                        do{
                            word_id = cursor.getString(0);
                            word = cursor.getString(1);

                            diceCoff = SharedClass.diceCoefficient (searchText, word);

                            if( diceCoff > 0.0)
                                match_list.add (new SearchResultList (Integer.parseInt (word_id), word, diceCoff));
                        } while (cursor.moveToNext()) ;


                    }
                    cursor.close();
                }
            }

            Collections.sort(match_list, new Comparator <SearchResultList>() {
                @Override
                public int compare(SearchResultList objLeft, SearchResultList objRight) {
                    if(objLeft.getScore() > objRight.getScore()){
                        return -1;
                    } else if(objLeft.getScore() < objRight.getScore()){
                        return 1;
                    }
                    return 0;
                }
            });
            return match_list;
        } catch(Exception e){
        }
        return match_list;
    }



    private SearchResultList getExactMatchComponent(String word){
        String word_single_space = word.replaceAll(" +"," ");
        String word_removed = word_single_space.replaceAll ("~|-|'|\\.|,|!|@|#|$|%|^|&|\\*|\\(|\\)|_|\\+|=|\\{|\\}|\\[|\\]|\\||\\\\|;|:|\"|<|>|\\?|\\/", "");
        String queryWord = word_removed.trim().toLowerCase();

        if(queryWord.length() > 0){

            int upperIndexListId=-1, lowerIndexListId = -1;

            char singleChar = queryWord.charAt(0);
            if(singleChar < 128) {
                String subQueryWord;
                subQueryWord = "";

                if(queryWord.length() > 1 ){
                    subQueryWord = queryWord.substring(0, 2);
                } else if(queryWord.length() > 0) {
                    subQueryWord = queryWord.substring (0, 1);
                }

                for (int i = 0; i < JPN_IDX_START; i++) {
                    String indexWord = termIndexList[i].getIndexWord();
                    if (subQueryWord.equals(indexWord)) {
                        upperIndexListId = termIndexList[i].getIndexListId();
                        if(subQueryWord.trim().length() == 1){
                            for(int j = i+1; j<= JPN_IDX_START; j++){
                                if(termIndexList[j].getIndexWord().length() == 1){
                                    lowerIndexListId = termIndexList[j].getIndexListId();
                                    break;
                                }
                            }
                        } else
                            lowerIndexListId = termIndexList[i + 1].getIndexListId();
                        break;
                    }
                }
            } else {
                char firstIdxChar = termIndexList[JPN_IDX_START-1].getIndexWord().charAt(0);
                if (singleChar >= firstIdxChar) {
                    for (int i = JPN_IDX_START; i < TOTAL_TERM_IDX; i++) {
                        char indexChar = termIndexList[i].getIndexWord().charAt(0);
                        if (indexChar > singleChar) {
                            upperIndexListId = termIndexList[i - 1].getIndexListId();
                            lowerIndexListId = termIndexList[i].getIndexListId();
                            break;
                        } else if (i == TOTAL_TERM_IDX - 1 && singleChar >= indexChar) {
                            upperIndexListId = termIndexList[i].getIndexListId();
                            lowerIndexListId = termIndexList[TOTAL_TERM_IDX].getIndexListId();
                        }
                    }
                }
            }
            if(upperIndexListId>0 && lowerIndexListId>0){

                int wordId=-1;
                SearchResultList result;
                String us_chsWord="";
                String uk_pinyin="";
                String return_word;

                String prepare_query = "SELECT engWordList._id, engWordList.displayWord, engWordList.US_phonetic, engWordList.UK_phonetic FROM indexWordList, ref_indexWordList, engWordList WHERE indexWordList._id >=  "+ upperIndexListId +" AND indexWordList._id < "+lowerIndexListId+" AND indexWordList._id = ref_indexWordList.indexWordList_id AND engWordList._id = ref_indexWordList.wordList_id AND indexWordList.indexWord = ?";
                Cursor cursor = myDataBase.rawQuery(prepare_query, new String[]{queryWord});
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        wordId = cursor.getInt(0);
                        us_chsWord = StringDecrypter.decrypt(cursor.getString(2));
                        uk_pinyin = StringDecrypter.decrypt(cursor.getString(3));
                        return_word = cursor.getString(1);
                        result = new SearchResultList(wordId, word_single_space, return_word, us_chsWord, "", uk_pinyin, "");
                        cursor.close();
                        return result;
                    }
                    cursor.close();
                }

                if(wordId == -1 || us_chsWord.equals("") || uk_pinyin.equals("")){
                    prepare_query = "SELECT japWordList._id, japWordList.kanaWord, japWordList.kanjiWord,  japWordList.reading FROM indexWordList, ref_indexWordList, japWordList WHERE indexWordList._id >=  "+ upperIndexListId +" AND indexWordList._id < "+lowerIndexListId+" AND indexWordList._id = ref_indexWordList.indexWordList_id AND japWordList._id = ref_indexWordList.wordList_id AND indexWordList.indexWord = ?";

                    cursor = myDataBase.rawQuery(prepare_query, new String[]{queryWord});
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();

                            ArrayList<SearchResultList> list = new ArrayList<SearchResultList>();
                            ArrayList<String> kana_list = new ArrayList<String>();
                            ArrayList<String> kanji_list = new ArrayList<String>();
                            ArrayList<String> reading_list = new ArrayList<String>();

                            do{
                                wordId = cursor.getInt(0);
                                us_chsWord = StringDecrypter.decrypt(cursor.getString(2));
                                uk_pinyin = StringDecrypter.decrypt(cursor.getString(3));
                                return_word = cursor.getString(1);

                                boolean exist = false;
                                for(SearchResultList result1: list){
                                    if(result1.getId() == wordId){
                                        exist = true;
                                        break;
                                    }
                                }

                                if(!exist){
                                    list.add (new SearchResultList (wordId, word_single_space, return_word, us_chsWord, "", uk_pinyin, ""));
                                    if(!kana_list.contains (return_word))
                                        kana_list.add (return_word);
                                    if(!kanji_list.contains(us_chsWord) && us_chsWord.length() > 0)
                                        kanji_list.add(us_chsWord);
                                    if(!reading_list.contains(uk_pinyin) && uk_pinyin.length() > 0)
                                        reading_list.add(uk_pinyin);
                                }

                                if(!cursor.moveToNext()){
                                    if (list.size() > 0) {
                                        result = new SearchResultList (list, kana_list.size (), kanji_list.size (), reading_list.size ());
                                        kana_list.clear ();
                                        kanji_list.clear ();
                                        reading_list.clear ();
                                        cursor.close();
                                        return result;

                                    }
                                    break;
                                }
                            } while(true);
                        }
                        cursor.close();
                    }
                }


            }
        }
        return null;
    }

    public ArrayList<ArrayList<SearchResultList>> getWordComponents(String word){
        ArrayList<ArrayList<SearchResultList>> wordList = new ArrayList<ArrayList<SearchResultList>> ();

        String line_str[] = word.split("\n");
        ArrayList<String> sentencesArray = new ArrayList<String>();
        for(String sentence: line_str){
            line_str = sentence.split ("\\\\n");
            for(String sentence2: line_str){
                sentencesArray.add (sentence2);
            }
        }

        ArrayList<ArrayList<String>> sentenceWordArray = new ArrayList<ArrayList<String>>();
        for(String sentence: sentencesArray){
            if(analyze_percentage==-1)
                break;
            line_str = sentence.split(" ");

            ArrayList<String> wordComponentArrays = new ArrayList<String>();
            ArrayList<String> singleWordArray;
            for(String line_tstr: line_str) {
                if(analyze_percentage==-1)
                    break;
                singleWordArray = new ArrayList<String> ();
                boolean isEnglishForPreviousChar = false;
                for (int i = 0; i < line_tstr.length (); i++) {
                    if(analyze_percentage==-1)
                        break;
                    char singleChar = line_tstr.charAt (i);
                    if ((singleChar >= 65 && singleChar <= 90) || (singleChar >= 97 && singleChar <= 122) || singleChar==45 || singleChar==39 || singleChar==46 ) {
                        if (isEnglishForPreviousChar) {
                            String last_str = singleWordArray.get (singleWordArray.size () - 1);
                            last_str = last_str + singleChar;
                            singleWordArray.set (singleWordArray.size () - 1, last_str);
                        } else
                            singleWordArray.add ("" + singleChar);

                        isEnglishForPreviousChar = true;
                    } else {
                        singleWordArray.add ("" + singleChar);
                        isEnglishForPreviousChar = false;
                    }
                }

                for (String singleWord : singleWordArray) {
                    wordComponentArrays.add (singleWord);
                }

                singleWordArray.clear ();

            }


            sentenceWordArray.add(wordComponentArrays);

        }

        sentencesArray.clear ();
        int totalWord = 0;
        int processedWord = 0;
        for (ArrayList<String> list : sentenceWordArray) {
            totalWord += list.size ();
        }


        for(int i=0; i<sentenceWordArray.size();i++){
            if(analyze_percentage==-1)
                break;
            ArrayList<String> wordArray = sentenceWordArray.get(i);

            if(i>0){
                processedWord +=sentenceWordArray.get(i-1).size ();
            }


            ArrayList<SearchResultList> wordComponentsArray = new ArrayList<SearchResultList>();

            String emptyString="";
            int startWord =0;
            String wording;
            // longest-match search: shrink the window until a dictionary entry is found
            for(int j=wordArray.size(); j>0; j--) {
                if(analyze_percentage==-1)
                    break;
                if (j-startWord > WORD_MAX_LENGTH) {
                    j = startWord + WORD_MAX_LENGTH;
                }
                int patternLength = j - startWord;
                wording="";

                char singleChar;

                for(int k=startWord; k < startWord+patternLength; k++){
                    singleChar = wordArray.get (k).charAt (0);
                    if(singleChar >= 65 && singleChar <= 90 || singleChar >= 97 && singleChar <= 122  || singleChar==45 || singleChar==39 || singleChar==46 ) {
                        wording += " "+wordArray.get (k) + " ";
                    } else
                        wording += wordArray.get (k);
                }

                SearchResultList wordDictionary = getExactMatchComponent(wording);
                if (wordDictionary != null || patternLength==1) {
                    startWord = j;


                    float percentage = (float) Math.floor( ( processedWord + startWord) * 1.0f / totalWord * 1.0f * 100);
                    if(analyze_percentage==-1)
                        break;
                    analyze_percentage = percentage;
                    if (wordDictionary == null) {
                        emptyString += wording;
                        if(startWord == wordArray.size()) {
                            wordComponentsArray.add (new SearchResultList (0, emptyString.trim (), emptyString.trim (), "", "", "", ""));
                            break;
                        }
                    } else {
                        if(emptyString.length() > 0) {
                            wordComponentsArray.add (new SearchResultList (0, emptyString.trim (), emptyString.trim (), "", "", "", ""));
                            emptyString = "";
                        }
                        wordComponentsArray.add (wordDictionary);
                    }

                    if(startWord == wordArray.size())
                        break;
                    else
                        j = wordArray.size()+1;
                }

            }
            wordList.add(wordComponentsArray);

        }
        for(ArrayList<String> list: sentenceWordArray){
            list.clear();
        }
        sentenceWordArray.clear();
        return wordList;
    }

    public float getAnalyzePercentage(){
        return analyze_percentage;
    }

    public void resetAnalyzePercentage(){
        analyze_percentage = 0;
    }
    public void stopAnalyze () {analyze_percentage = -1;}

    private static void loadBrackets(){
        bracket_map = new HashMap<String, String> ();
        bracket_map.put ("(", ")");
        bracket_map.put ("[", "]");
        bracket_map.put ("{", "}");
        bracket_map.put ("\u169b", "\u169c");
        bracket_map.put ("\u2045", "\u2046");
        bracket_map.put ("\u207d", "\u207e");
        bracket_map.put ("\u208d", "\u208e");
        bracket_map.put ("\u3008", "\u3009");
        bracket_map.put ("\u2768", "\u2769");
        bracket_map.put ("\u276a", "\u276b");
        bracket_map.put ("\u276c", "\u276d");
        bracket_map.put ("\u276e", "\u276f");
        bracket_map.put ("\u2770", "\u2771");
        bracket_map.put ("\u2772", "\u2773");
        bracket_map.put ("\u2774", "\u2775");
        bracket_map.put ("\u27c5", "\u27c6");
        bracket_map.put ("\u27e6", "\u27e7");
        bracket_map.put ("\u27e8", "\u27e9");
        bracket_map.put ("\u27ea", "\u27eb");
        bracket_map.put ("\u27ec", "\u27ed");
        bracket_map.put ("\u27ee", "\u27ef");
        bracket_map.put ("\u2983", "\u2984");
        bracket_map.put ("\u2985", "\u2986");
        bracket_map.put ("\u2987", "\u2988");
        bracket_map.put ("\u2989", "\u298a");
        bracket_map.put ("\u298b", "\u298c");
        bracket_map.put ("\u298d", "\u298e");
        bracket_map.put ("\u298f", "\u2990");
        bracket_map.put ("\u2991", "\u2992");
        bracket_map.put ("\u2993", "\u2994");
        bracket_map.put ("\u2995", "\u2996");
        bracket_map.put ("\u2997", "\u2998");
        bracket_map.put ("\u29d8", "\u29d9");
        bracket_map.put ("\u29da", "\u29db");
        bracket_map.put ("\u29fc", "\u29fd");
        bracket_map.put ("\u2e22", "\u2e23");
        bracket_map.put ("\u2e24", "\u2e25");
        bracket_map.put ("\u2e26", "\u2e27");
        bracket_map.put ("\u2e28", "\u2e29");
        bracket_map.put ("\u3008", "\u3009");
        bracket_map.put ("\u300a", "\u300b");
        bracket_map.put ("\u300c", "\u300d");
        bracket_map.put ("\u300e", "\u300f");
        bracket_map.put ("\u3010", "\u3011");
        bracket_map.put ("\u3014", "\u3015");
        bracket_map.put ("\u3016", "\u3017");
        bracket_map.put ("\u3018", "\u3019");
        bracket_map.put ("\u301a", "\u301b");
        bracket_map.put ("\u301d", "\u301e");
        bracket_map.put ("\ufd3e", "\ufd3f");
        bracket_map.put ("\ufe17", "\ufe18");
        bracket_map.put ("\ufe35", "\ufe36");
        bracket_map.put ("\ufe37", "\ufe38");
        bracket_map.put ("\ufe39", "\ufe3a");
        bracket_map.put ("\ufe3b", "\ufe3c");
        bracket_map.put ("\ufe3d", "\ufe3e");
        bracket_map.put ("\ufe3f", "\ufe40");
        bracket_map.put ("\ufe41", "\ufe42");
        bracket_map.put ("\ufe43", "\ufe44");
        bracket_map.put ("\ufe47", "\ufe48");
        bracket_map.put ("\ufe59", "\ufe5a");
        bracket_map.put ("\ufe5b", "\ufe5c");
        bracket_map.put ("\ufe5d", "\ufe5e");
        bracket_map.put ("\uff08", "\uff09");
        bracket_map.put ("\uff3b", "\uff3d");
        bracket_map.put ("\uff5b", "\uff5d");
        bracket_map.put ("\uff5f", "\uff60");
        bracket_map.put ("\uff62", "\uff63");
        bracket_map.put ("<", ">");
    }
}
