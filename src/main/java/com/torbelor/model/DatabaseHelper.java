/*
 * Opens the app's SQLite database through OrmLite. On first run it creates one table per model
 * class. When Android reports a higher DATABASE_VERSION it drops every table and recreates it, so
 * an upgrade discards all stored rows. Callers reach the tables through getters that each build a
 * RuntimeExceptionDao once and cache it in a field, so SQL errors reach callers as unchecked
 * exceptions. close() shuts the connection and nulls several cached fields so the matching getters
 * fetch fresh DAOs.
 */
package com.torbelor.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torbelor.presentation.R;

import java.sql.SQLException;

/**
 * <p> Allow access to the application database </p>.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	// name of the database file
	private static final String DATABASE_NAME = "torbelor.db";

	// any time you make changes to your database objects, you may have to
	// increase the database version
	private static final int DATABASE_VERSION = 18;

	/**
	 * Each field starts null and is filled on the first call of its getter; later calls reuse the
	 * cached DAO instead of building a new one.
	 */
	private RuntimeExceptionDao<Slide, Integer> slideRuntimeDao = null;
	private RuntimeExceptionDao<Banner, Integer> bannerRuntimeDao = null;
	private RuntimeExceptionDao<Team, Integer> teamRuntimeDao = null;
	private RuntimeExceptionDao<Notification, Integer> notificationRuntimeDao = null;
	private RuntimeExceptionDao<Training, Integer> trainingRuntimeDao = null;
	private RuntimeExceptionDao<CDTraining, Integer> CDtrainingRuntimeDao = null;
	private RuntimeExceptionDao<MyAccount, Integer> MyAccountRuntimeDao = null;
	private RuntimeExceptionDao<User, Integer> userRuntimeDao = null;
	private RuntimeExceptionDao<FCCategory, Integer> categoryRuntimeDao = null;
	private RuntimeExceptionDao<FCPresentation, Integer> presentationRuntimeDao = null;

	public DatabaseHelper(Context context) {
		// The raw ormlite_config resource gives OrmLite the table configurations for the model
		// classes; the version number decides whether onCreate or onUpgrade runs when the file is
		// opened.
		super(context, DATABASE_NAME, null, DATABASE_VERSION,
				R.raw.ormlite_config);
	}

	/**
	 * This is called when the database is first created. Here we create the
	 * tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// onCreate cannot throw a checked exception, so an SQLException is logged and rethrown
		// unchecked, which aborts opening the database.
		try {
			Log.i(DatabaseHelper.class.getName(), "onCreate");
			// There is one table per model class; a class added to the model needs a line here and
			// a matching drop in onUpgrade, or its table is missing after install or upgrade.
			TableUtils.createTable(connectionSource, Slide.class);
			TableUtils.createTable(connectionSource, Banner.class);
			TableUtils.createTable(connectionSource, Team.class);
			TableUtils.createTable(connectionSource, Notification.class);
			TableUtils.createTable(connectionSource, Training.class);
			TableUtils.createTable(connectionSource, CDTraining.class);
			TableUtils.createTable(connectionSource, MyAccount.class);
			TableUtils.createTable(connectionSource, User.class);
			TableUtils.createTable(connectionSource, FCCategory.class);
			TableUtils.createTable(connectionSource, FCPresentation.class);
			
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * This is called when your application is upgraded and it has a higher
	 * version number. All tables are dropped and created again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// oldVersion and newVersion are not consulted: any version rise drops and recreates every
		// table, so raising DATABASE_VERSION loses all locally stored rows.
		try {
			Log.i(DatabaseHelper.class.getName(), "onUpgrade");
			// The true flag tells OrmLite to ignore errors, so a table that does not exist yet
			// does not stop the rest of the drops.
			TableUtils.dropTable(connectionSource, Slide.class, true);
			TableUtils.dropTable(connectionSource, Banner.class, true);
			TableUtils.dropTable(connectionSource, Team.class, true);
			TableUtils.dropTable(connectionSource, Notification.class, true);
			TableUtils.dropTable(connectionSource, Training.class, true);
			TableUtils.dropTable(connectionSource, CDTraining.class, true);
			TableUtils.dropTable(connectionSource, MyAccount.class, true);
			TableUtils.dropTable(connectionSource, User.class, true);
			TableUtils.dropTable(connectionSource, FCCategory.class, true);
			TableUtils.dropTable(connectionSource, FCPresentation.class, true);
			// recreate database
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);

		}
	}

	/**
	 * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao
	 * for the Slide class. It will create it or just give the cached
	 * value.
	 */
	public RuntimeExceptionDao<Slide, Integer> getSlideDao() {
		if (slideRuntimeDao == null) {
			// getRuntimeExceptionDao wraps the checked Dao so SQL failures reach callers as
			// RuntimeExceptions.
			slideRuntimeDao = getRuntimeExceptionDao(Slide.class);
		}
		return slideRuntimeDao;
	}

	public RuntimeExceptionDao<Banner, Integer> getBannerDao() {
		if (bannerRuntimeDao == null) {
			bannerRuntimeDao = getRuntimeExceptionDao(Banner.class);
		}
		return bannerRuntimeDao;
	}

	public RuntimeExceptionDao<Training, Integer> getTrainingDao() {
		if (trainingRuntimeDao == null) {
			trainingRuntimeDao = getRuntimeExceptionDao(Training.class);
		}
		return trainingRuntimeDao;
	}

	public RuntimeExceptionDao<CDTraining, Integer> getCDTrainingDao() {
		if (CDtrainingRuntimeDao == null) {
			CDtrainingRuntimeDao = getRuntimeExceptionDao(CDTraining.class);
		}
		return CDtrainingRuntimeDao;
	}
	
	public RuntimeExceptionDao<MyAccount, Integer> getMyAccountDao() {
		if (MyAccountRuntimeDao == null) {
			MyAccountRuntimeDao = getRuntimeExceptionDao(MyAccount.class);
		}
		return MyAccountRuntimeDao;
	}
	
	public RuntimeExceptionDao<User, Integer> getUserDao() {
		if (userRuntimeDao == null) {
			userRuntimeDao = getRuntimeExceptionDao(User.class);
		}
		return userRuntimeDao;
	}

	public RuntimeExceptionDao<FCCategory, Integer> getCategoryDao() {
		if (categoryRuntimeDao == null) {
			categoryRuntimeDao = getRuntimeExceptionDao(FCCategory.class);
		}
		return categoryRuntimeDao;
	}
	
	public RuntimeExceptionDao<FCPresentation, Integer> getPresentationDao() {
		if (presentationRuntimeDao == null) {
			presentationRuntimeDao = getRuntimeExceptionDao(FCPresentation.class);
		}
		return presentationRuntimeDao;
	}

	public RuntimeExceptionDao<Team, Integer> getTeamDao() {
		if (teamRuntimeDao == null) {
			teamRuntimeDao = getRuntimeExceptionDao(Team.class);
		}
		return teamRuntimeDao;
	}

	public RuntimeExceptionDao<Notification, Integer> getNotificationDao() {
		if (notificationRuntimeDao == null) {
			notificationRuntimeDao = getRuntimeExceptionDao(Notification.class);
		}
		return notificationRuntimeDao;
	}

	/**
	 * Close the database connections and clear some of the cached DAOs.
	 */
	@Override
	public void close() {
		// The connection is closed first; nulling the fields afterwards makes later getter calls
		// fetch new DAOs instead of returning these cached ones.
		super.close();
		slideRuntimeDao = null;
		bannerRuntimeDao = null;
		trainingRuntimeDao = null;
		CDtrainingRuntimeDao = null;
		MyAccountRuntimeDao = null;
		userRuntimeDao = null;
		categoryRuntimeDao = null;
	}
}
