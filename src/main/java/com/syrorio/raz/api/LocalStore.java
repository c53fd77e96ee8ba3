/*
 * Stores word translations, listen-and-look practice rows and download records in the local
 * database through injected DAOs, which must be filled before any method is called. A translation
 * is replaced by name: saving removes earlier rows and their Parts, inserts the new row, then
 * links each Part to the stored row's id. Practice rows and downloads are keyed per student by
 * joining the session's student number and an id as text, then parsing the result as a long.
 */
package com.syrorio.raz.api;

import com.syrorio.raz.auth.AuthStore;
import com.syrorio.raz.db.DownloadEntity;
import com.syrorio.raz.db.DownloadEntityDao;
import com.syrorio.raz.db.ListenLookPracticeEntity;
import com.syrorio.raz.db.ListenLookPracticeEntityDao;
import com.syrorio.raz.db.Parts;
import com.syrorio.raz.db.PartsDao;
import com.syrorio.raz.db.StudentEntityDao;
import com.syrorio.raz.db.WordTransEntity;
import com.syrorio.raz.db.WordTransEntityDao;

import java.util.List;

import javax.inject.Inject;

public class LocalStore {
    @Inject
    StudentEntityDao studentDao;
    @Inject
    AuthStore userSession;
    @Inject
    ListenLookPracticeEntityDao listenLookDao;
    @Inject
    DownloadEntityDao downloadDao;
    @Inject
    WordTransEntityDao wordTransDao;
    @Inject
    PartsDao partsDao;



    /**
     * Returns the id of the first row with this name in query order, or -1 when none exists.
     */
    public long findWordTransIdByName(String name){
        List<WordTransEntity> wordTransEntities = wordTransDao.queryBuilder().where(WordTransEntityDao.Properties.Word_name.eq(name)).list();
        if(wordTransEntities.size()>0)return wordTransEntities.get(0).id;
        return -1;
    }


    public boolean hasWordTrans(String word_name){
        return wordTransDao.queryBuilder().where(WordTransEntityDao.Properties.Word_name.eq(word_name)).count() > 0;
    }

    public void  deleteWordTrans(String word_name){
        List<WordTransEntity> wordTransEntities = wordTransDao.queryBuilder().where(WordTransEntityDao.Properties.Word_name.eq(word_name)).list();
        if(wordTransEntities.size()>0){
            wordTransDao.deleteInTx(wordTransEntities);
            List<Parts> parts = partsDao.queryBuilder().where(PartsDao.Properties.WordId.eq(wordTransEntities.get(0).id)).list();
            if(parts.size()>0) partsDao.deleteInTx(parts);
        }
    }

    public void saveWordTrans(WordTransEntity wordTransEntity){
        // Deleting first keeps one row per name. The id is then read back by name so that each
        // Part's wordId points at the newly stored row, or is -1 if that lookup finds nothing.
        deleteWordTrans(wordTransEntity.word_name);
        wordTransEntity.add_time = System.currentTimeMillis();
        wordTransDao.insertOrReplaceInTx(wordTransEntity);
        long wordId = findWordTransIdByName(wordTransEntity.word_name);
        if(wordTransEntity.parts!=null){
            for (Parts entity : wordTransEntity.parts) {
                entity.wordId = wordId;
            }
            partsDao.insertOrReplaceInTx(wordTransEntity.parts);
        }
    }

    public void saveListenLook(List<ListenLookPracticeEntity> lookPracticeEntities,int pid){
        // The given rows are inserted as they are. Their Pid is not set here, so
        // getListenLook(pid) finds them only if the caller already set Pid to the joined key.
        clearListenLook(pid);
        listenLookDao.insertOrReplaceInTx(lookPracticeEntities);
    }

    // rows are keyed by the student number followed by the practice id
    public List<ListenLookPracticeEntity> getListenLook(int pid) {
       // E.g. student number 1001 and pid 7 join as "10017" and parse to 10017, while a
       // non-numeric student number throws NumberFormatException.
       return listenLookDao.queryBuilder().where(ListenLookPracticeEntityDao.Properties.Pid.eq(Long.parseLong(userSession.getStudentNumber()+pid))).list();
    }

    public void clearListenLook(int pid){
        List<ListenLookPracticeEntity> listenLookPracticeEntities = listenLookDao.queryBuilder().where(ListenLookPracticeEntityDao.Properties.Pid.eq(Long.parseLong(userSession.getStudentNumber()+pid))).list();
        if(listenLookPracticeEntities.size()>0)
        listenLookDao.deleteInTx(listenLookPracticeEntities);
    }


    public void saveDownload(DownloadEntity download) {
        download.setUsername(userSession.getUsername());
        // Uses the same joined key as the practice rows, so saving the same book again for the
        // same student replaces the earlier record.
        download.setId(Long.parseLong(userSession.getStudentNumber()+download.getBid()));
        downloadDao.insertOrReplace(download);
    }
}
