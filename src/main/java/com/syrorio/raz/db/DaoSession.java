/*
 * Gives one session its own set of the five DAOs. Each DAO works from a private clone of the
 * master's config, so identity caches are never shared between sessions. DaoMaster.newSession
 * builds instances, and clear empties every cache at once.
 */
package com.syrorio.raz.db;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

	/**
	 * Per-session clones of the master's configs. The identity scope each DAO uses lives on these
	 * objects.
	 */
	private final DaoConfig listenLookPracticeEntityDaoConfig;
	private final DaoConfig studentEntityDaoConfig;
	private final DaoConfig downloadEntityDaoConfig;
	private final DaoConfig partsDaoConfig;
	private final DaoConfig wordTransEntityDaoConfig;

	private final ListenLookPracticeEntityDao listenLookPracticeEntityDao;
	private final StudentEntityDao studentEntityDao;
	private final DownloadEntityDao downloadEntityDao;
	private final PartsDao partsDao;
	private final WordTransEntityDao wordTransEntityDao;

	public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type,
			Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// Cloning before initIdentityScope keeps the master's shared config untouched, so every
		// session started by the same DaoMaster gets a separate cache.
		listenLookPracticeEntityDaoConfig = daoConfigMap
				.get(ListenLookPracticeEntityDao.class).clone();
        listenLookPracticeEntityDaoConfig.initIdentityScope(type);
		studentEntityDaoConfig = daoConfigMap.get(StudentEntityDao.class).clone();
		studentEntityDaoConfig.initIdentityScope(type);
		downloadEntityDaoConfig = daoConfigMap.get(DownloadEntityDao.class)
				.clone();
		downloadEntityDaoConfig.initIdentityScope(type);
		partsDaoConfig = daoConfigMap.get(PartsDao.class).clone();
		partsDaoConfig.initIdentityScope(type);
		wordTransEntityDaoConfig = daoConfigMap.get(WordTransEntityDao.class)
				.clone();
		wordTransEntityDaoConfig.initIdentityScope(type);

		// Each DAO is bound to its own cloned config and to this session.
		listenLookPracticeEntityDao = new ListenLookPracticeEntityDao(
				listenLookPracticeEntityDaoConfig, this);
		studentEntityDao = new StudentEntityDao(studentEntityDaoConfig,
				this);
		downloadEntityDao = new DownloadEntityDao(downloadEntityDaoConfig,
				this);
		partsDao = new PartsDao(partsDaoConfig, this);
		wordTransEntityDao = new WordTransEntityDao(
				wordTransEntityDaoConfig, this);

		// Maps entity classes to DAOs so the base session's generic calls, which take only an
		// entity, can find the matching DAO.
		registerDao(ListenLookPracticeEntity.class,
				listenLookPracticeEntityDao);
		registerDao(StudentEntity.class, studentEntityDao);
		registerDao(DownloadEntity.class, downloadEntityDao);
		registerDao(Parts.class, partsDao);
		registerDao(WordTransEntity.class, wordTransEntityDao);
	}
	
	/**
	 * Empties the cached entities only and leaves database rows untouched. Loads made after this
	 * read again from the database.
	 */
	public void clear() {
		listenLookPracticeEntityDaoConfig.clearIdentityScope();
		studentEntityDaoConfig.clearIdentityScope();
		downloadEntityDaoConfig.clearIdentityScope();
		partsDaoConfig.clearIdentityScope();
		wordTransEntityDaoConfig.clearIdentityScope();
	}

	/**
	 * Returns the same instance for the whole life of the session.
	 */
	public DownloadEntityDao getDownloadEntityDao() {
		return downloadEntityDao;
	}

	public ListenLookPracticeEntityDao getListenLookPracticeEntityDao() {
		return listenLookPracticeEntityDao;
	}

	public PartsDao getPartsDao() {
		return partsDao;
	}

	public StudentEntityDao getStudentEntityDao() {
		return studentEntityDao;
	}

	public WordTransEntityDao getWordTransEntityDao() {
		return wordTransEntityDao;
	}

}
