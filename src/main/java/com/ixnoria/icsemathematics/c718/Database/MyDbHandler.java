/*
 * Keeps a local SQLite copy of chapters, categories, exercise tiles and four kinds of quiz
 * question in seven tables, each with its own delete and insert method. The tables have no key, so
 * an insert never replaces a row; a caller clears a chapter (and section) with the matching delete
 * before it inserts a new reply, or rows pile up. Every method opens the database through
 * getWritableDatabase, so the first call creates the tables.
 */
package com.ixnoria.icsemathematics.c718.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixnoria.icsemathematics.c718.models.Chapter;
import com.ixnoria.icsemathematics.c718.models.FillInTheBlanksModel;
import com.ixnoria.icsemathematics.c718.models.MatchingModel;
import com.ixnoria.icsemathematics.c718.models.NavigationModel;
import com.ixnoria.icsemathematics.c718.models.QuestionModeldata;
import com.ixnoria.icsemathematics.c718.models.Section;
import com.ixnoria.icsemathematics.c718.models.TrueFalseModel;

/**
 * Local copy of what the screens fetch: chapters, categories (sections), exercise tiles and the
 * questions of each quiz kind. Rows are only written and deleted here; the delete methods clear
 * the rows of one chapter (and section) before a fresh reply is stored.
 */
public class MyDbHandler extends SQLiteOpenHelper {

    /**
     * Changing this name makes the next open start a new, empty file.
     */
    private static final String DATABASE_NAME = "mathematics.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, and onUpgrade
     * here empties every table.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * These names are joined straight into SQL. onCreate runs only for a new file, so a renamed or
     * added table also needs a version bump.
     */
    private static final String TABLE_CHAPTER = "chapter";
    private static final String TABLE_CATEGORY = "category";
    private static final String TABLE_NAVIGATION = "navigation";
    private static final String TABLE_MCQ = "mcq";
    private static final String TABLE_TNF = "tnf";
    private static final String TABLE_FILL = "fill";
    private static final String TABLE_MATCHING = "matching";

    /**
     * Every quiz table is keyed by these two columns, the chapter and section it was fetched for.
     */
    private static final String WHERE_CHAPTER_SECTION = "chapter=? AND section_id=?";

    /**
     * Nothing is opened here; the first getWritableDatabase call opens the file and runs onCreate
     * or onUpgrade as needed.
     */
    public MyDbHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No table has a primary key or unique column, so the same row inserted twice is stored
        // twice.
        db.execSQL("CREATE TABLE " + TABLE_CHAPTER + " (chap_id TEXT, chap_name TEXT, chap_title TEXT)");
        // The chap_id column is what delete_category matches.
        db.execSQL("CREATE TABLE " + TABLE_CATEGORY + " (cat_id TEXT, cat_name TEXT, chap_id TEXT, chap_name TEXT, chap_title TEXT)");
        // chapter and section_id are the two columns WHERE_CHAPTER_SECTION matches.
        db.execSQL("CREATE TABLE " + TABLE_NAVIGATION + " (series TEXT, chapter TEXT, section_id TEXT, stu_class TEXT, type TEXT, chap_name TEXT, chap_title TEXT, label TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_MCQ + " (chapter TEXT, section_id TEXT, question_id TEXT, question TEXT, opta TEXT, optb TEXT, optc TEXT, optd TEXT, answer TEXT, url TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_TNF + " (chapter TEXT, section_id TEXT, question_id TEXT, question TEXT, answer TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_FILL + " (chapter TEXT, section_id TEXT, question_id TEXT, part1 TEXT, part2 TEXT, opta TEXT, optb TEXT, optc TEXT, optd TEXT, answer TEXT, question TEXT, fill_question TEXT)");
        // A matching set has five fixed pairs, a to e. total is the only INTEGER column.
        db.execSQL("CREATE TABLE " + TABLE_MATCHING + " (chapter TEXT, section_id TEXT, total INTEGER,"
                + " left_a TEXT, left_b TEXT, left_c TEXT, left_d TEXT, left_e TEXT,"
                + " right_a TEXT, right_b TEXT, right_c TEXT, right_d TEXT, right_e TEXT,"
                + " answer_a TEXT, answer_b TEXT, answer_c TEXT, answer_d TEXT, answer_e TEXT)");
    }

    /**
     * The tables only hold copies of server data, so an upgrade drops and recreates them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAPTER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAVIGATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MCQ);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TNF);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FILL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MATCHING);
        // The drops leave no tables, and this rebuilds them empty.
        onCreate(db);
    }

    // ---------- Chapters ---------- //

    public void delete_chap() {
        // A null where clause deletes every chapter row, unlike the other deletes, which take a
        // chapter.
        getWritableDatabase().delete(TABLE_CHAPTER, null, null);
    }

    /**
     * Each ContentValues key must be a column name from onCreate. SQLiteDatabase.insert returns -1
     * on failure instead of throwing, so a mistyped key only shows as a missing row.
     */
    public void insetIntoChapter(Chapter chapter) {
        ContentValues values = new ContentValues();
        values.put("chap_id", chapter.getcId());
        values.put("chap_name", chapter.getcName());
        values.put("chap_title", chapter.getChapteName());
        getWritableDatabase().insert(TABLE_CHAPTER, null, values);
    }

    // ---------- Categories ---------- //

    public void delete_category(String chap) {
        // Only categories whose chap_id equals chap go. A null chap cannot be bound as a selection
        // argument.
        getWritableDatabase().delete(TABLE_CATEGORY, "chap_id=?", new String[]{chap});
    }

    public void insertIntoCategory(Section section) {
        ContentValues values = new ContentValues();
        values.put("cat_id", section.getSectionId());
        values.put("cat_name", section.getSectionName());
        // This is the chap_id value that delete_category later matches.
        values.put("chap_id", section.getChap_no());
        values.put("chap_name", section.getChapterNumber());
        values.put("chap_title", section.getChapterTitle());
        getWritableDatabase().insert(TABLE_CATEGORY, null, values);
    }

    // ---------- Exercise tiles ---------- //

    public void delete_nav(String chap, String section) {
        // Both values must match; for example delete_nav("3", "12") leaves chapter 3's tiles for
        // other sections.
        getWritableDatabase().delete(TABLE_NAVIGATION, WHERE_CHAPTER_SECTION, new String[]{chap, section});
    }

    /**
     * The chapter and section_id of a tile come from the model itself, while the quiz inserts take
     * them as parameters.
     */
    public void insertIntoNavigation(NavigationModel navigationModel) {
        ContentValues values = new ContentValues();
        values.put("series", navigationModel.getSeries());
        values.put("chapter", navigationModel.getChapter());
        values.put("section_id", navigationModel.getSectionId());
        values.put("stu_class", navigationModel.getStuClass());
        values.put("type", navigationModel.getType());
        values.put("chap_name", navigationModel.getChapName());
        values.put("chap_title", navigationModel.getChapTitle());
        values.put("label", navigationModel.getLabel());
        getWritableDatabase().insert(TABLE_NAVIGATION, null, values);
    }

    // ---------- Quizzes ---------- //

    public void delete_mcq(String chap, String section) {
        getWritableDatabase().delete(TABLE_MCQ, WHERE_CHAPTER_SECTION, new String[]{chap, section});
    }

    /**
     * chap and section must be the same strings later passed to delete_mcq, or that delete will
     * not clear these rows.
     */
    public void insetIntoMcq(QuestionModeldata model, String chap, String section) {
        ContentValues values = chapterSection(chap, section);
        values.put("question_id", model.getQuestion_id());
        values.put("question", model.getQuestion());
        values.put("opta", model.getOpta());
        values.put("optb", model.getOptb());
        values.put("optc", model.getOptc());
        values.put("optd", model.getOptd());
        values.put("answer", model.getQ_ans());
        values.put("url", model.getImg_url());
        getWritableDatabase().insert(TABLE_MCQ, null, values);
    }

    /**
     * The true/false rows are cleared by the same chapter and section key.
     */
    public void delete_tnf(String chap, String section) {
        getWritableDatabase().delete(TABLE_TNF, WHERE_CHAPTER_SECTION, new String[]{chap, section});
    }

    /**
     * The question_id column gets the model's getId value.
     */
    public void insetIntoTNF(TrueFalseModel model, String chap, String section) {
        ContentValues values = chapterSection(chap, section);
        values.put("question_id", model.getId());
        values.put("question", model.getQuestion());
        values.put("answer", model.getAnswer());
        getWritableDatabase().insert(TABLE_TNF, null, values);
    }

    /**
     * The fill-in-the-blank rows are cleared by chapter and section.
     */
    public void delete_fill(String chap, String section) {
        getWritableDatabase().delete(TABLE_FILL, WHERE_CHAPTER_SECTION, new String[]{chap, section});
    }

    /**
     * The question's two parts, its four options and both question texts are stored side by side.
     */
    public void insetIntoFILL(FillInTheBlanksModel model, String chap, String section) {
        ContentValues values = chapterSection(chap, section);
        values.put("question_id", model.getId());
        values.put("part1", model.getQpart1());
        values.put("part2", model.getQpart2());
        values.put("opta", model.getOptA());
        values.put("optb", model.getOptB());
        values.put("optc", model.getOptC());
        values.put("optd", model.getOptD());
        values.put("answer", model.getAnswer());
        values.put("question", model.getQuetion());
        values.put("fill_question", model.getFill_Question());
        getWritableDatabase().insert(TABLE_FILL, null, values);
    }

    /**
     * The matching sets of the chapter and section are removed.
     */
    public void delete_mat(String chap, String section) {
        getWritableDatabase().delete(TABLE_MATCHING, WHERE_CHAPTER_SECTION, new String[]{chap, section});
    }

    /**
     * Slots the model does not use hold "no", as the model gives them.
     */
    public void insetIntoMat(MatchingModel model, String chap, String section) {
        // A matching row stores one whole set of up to five pairs, not one question.
        ContentValues values = chapterSection(chap, section);
        values.put("total", model.getTotalVal());
        values.put("left_a", model.getlOptionA());
        values.put("left_b", model.getlOptionB());
        values.put("left_c", model.getlOptionC());
        values.put("left_d", model.getlOptionD());
        values.put("left_e", model.getlOptionE());
        values.put("right_a", model.getrOptionA());
        values.put("right_b", model.getrOptionB());
        values.put("right_c", model.getrOptionC());
        values.put("right_d", model.getrOptionD());
        values.put("right_e", model.getrOptionE());
        values.put("answer_a", model.getaOptionA());
        values.put("answer_b", model.getaOptionB());
        values.put("answer_c", model.getaOptionC());
        values.put("answer_d", model.getaOptionD());
        values.put("answer_e", model.getaOptionE());
        getWritableDatabase().insert(TABLE_MATCHING, null, values);
    }

    /**
     * Each quiz row starts with the two key columns, so its chapter and section match
     * WHERE_CHAPTER_SECTION in the delete methods.
     */
    private ContentValues chapterSection(String chap, String section) {
        ContentValues values = new ContentValues();
        values.put("chapter", chap);
        values.put("section_id", section);
        return values;
    }
}
