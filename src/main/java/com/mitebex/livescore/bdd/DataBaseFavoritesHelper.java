/*
 * Keeps favorites in one SQLite table keyed by the pair (id, type), so one id can be stored once
 * per type. open() must run before the add, delete and read methods, which all use the handle it
 * stores; close() releases it and clears that handle. Reads return one sport's favorites, ordered
 * by type and then label.
 */
package com.mitebex.livescore.bdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mitebex.livescore.entities.MyFavoris;

import java.util.ArrayList;

/**
 * La base des favoris : équipes (1100), matchs (1101) et championnats (1102).
 */
public class DataBaseFavoritesHelper extends SQLiteOpenHelper {

	private static final String NOM_BASE = "favoris.db";
	private static final int VERSION = 1;

	private SQLiteDatabase base;

	public DataBaseFavoritesHelper(Context context) {
		super(context, NOM_BASE, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite key lets the same number be both a favorite team and a favorite match
		// without a conflict.
		db.execSQL("CREATE TABLE favoris (id INTEGER NOT NULL, type INTEGER NOT NULL, idSport INTEGER NOT NULL, libelle TEXT, PRIMARY KEY (id, type))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards every stored favorite and recreates an empty table.
		db.execSQL("DROP TABLE IF EXISTS favoris");
		onCreate(db);
	}

	public synchronized void open() {
		base = getWritableDatabase();
	}

	public synchronized boolean isOpen() {
		return base != null && base.isOpen();
	}

	@Override
	public synchronized void close() {
		super.close();
		base = null;
	}

	public void addFavoris(MyFavoris favoris) {
		ContentValues valeurs = new ContentValues();
		valeurs.put("id", favoris.getId());
		valeurs.put("type", favoris.getType());
		valeurs.put("idSport", favoris.getIdSport());
		valeurs.put("libelle", favoris.getLibelle());
		// Re-adding an existing (id, type) replaces its sport and label instead of failing on the
		// key.
		base.insertWithOnConflict("favoris", null, valeurs, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Supprime l'équipe ou le championnat favori.
	 */
	public void deleteFavoris(long id) {
		// Matches every type except MATCH, so a team and a championship that share this id are
		// both removed.
		base.delete("favoris", "id = ? AND type <> ?", new String[] {String.valueOf(id), String.valueOf(MyFavoris.MATCH)});
	}

	public void deleteMatchFavoris(long idMatch) {
		base.delete("favoris", "id = ? AND type = ?", new String[] {String.valueOf(idMatch), String.valueOf(MyFavoris.MATCH)});
	}

	/**
	 * Only the sport given here is read, and it is copied onto each result instead of being read
	 * from the row.
	 */
	public ArrayList<MyFavoris> getListeFavoris(int idSport) {
		ArrayList<MyFavoris> liste = new ArrayList<MyFavoris>();
		Cursor curseur = base.query("favoris", new String[] {"id", "type", "libelle"}, "idSport = ?", new String[] {String.valueOf(idSport)}, null, null, "type, libelle");
		while (curseur.moveToNext()) {
			liste.add(new MyFavoris(curseur.getLong(0), curseur.getInt(1), idSport, curseur.getString(2)));
		}
		curseur.close();
		return liste;
	}
}
