package com.talletia.rs.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.talletia.rs.CurrentUser;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

/**
 * Common base of the repositories: wraps one greenDAO DAO and gives the saves, queries and
 * deletes that the repositories and their callers share.
 */
public class BaseDao<T, K> {

    /** Returned by getLastUpdateDate when the table holds no dated row. */
    public static final String EARLIEST_DATE = "1900-01-01 00:00:00";

    protected final AbstractDao<T, K> dao;

    @SuppressWarnings("unchecked")
    public BaseDao(AbstractDao dao) {
        this.dao = dao;
    }

    public AbstractDao<T, K> getDao() {
        return dao;
    }

    public QueryBuilder<T> queryBuilder() {
        return dao.queryBuilder();
    }

    /** Equality on the property; a null value matches the rows where it is null. */
    public WhereCondition eqCondition(Property property, Object value) {
        return value == null ? property.isNull() : property.eq(value);
    }

    /** Equality that ignores the case of ASCII letters; a null value matches null. */
    public WhereCondition eqIgnoreCase(Property property, String value) {
        return value == null ? property.isNull()
                : new WhereCondition.PropertyCondition(property, " = ? COLLATE NOCASE", value);
    }

    /** The rows whose property contains the text. */
    public WhereCondition likeCondition(Property property, String text) {
        return property.like("%" + text + "%");
    }

    // Properties a repository may name for its last-update date; the first one that is set wins.

    public Property getPkProperty() {
        return null;
    }

    public Property getPrimaryProperty() {
        return null;
    }

    public Property getPrimaryKeyProperty() {
        return null;
    }

    public Property getPrimaryKey() {
        return null;
    }

    public Property getOrderProperty() {
        return null;
    }

    private Property updateProperty() {
        Property[] candidates = {getPkProperty(), getPrimaryProperty(), getPrimaryKeyProperty(),
                getPrimaryKey(), getOrderProperty()};
        for (Property property : candidates) {
            if (property != null) {
                return property;
            }
        }
        return null;
    }

    /** The newest value of the repository's update property, or EARLIEST_DATE. */
    public String getLastUpdateDate() {
        Property property = updateProperty();
        String last = null;
        if (property != null) {
            Cursor cursor = rawQuery("SELECT MAX(\"" + property.columnName + "\") FROM \"" + dao.getTablename() + "\"", null);
            try {
                if (cursor.moveToFirst()) {
                    last = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return TextUtils.isEmpty(last) ? EARLIEST_DATE : last;
    }

    /** The repositories that keep their dates per project or type narrow this; here it is the same. */
    public String getLastUpdateDate(String filter) {
        return getLastUpdateDate();
    }

    public String getLastUpdateTime() {
        return getLastUpdateDate();
    }

    // The current user and project, as the signed-in session gives them.

    public String getCurrentUserId() {
        return CurrentUser.getInstance().getUserId();
    }

    public String currentProjectId() {
        return CurrentUser.getInstance().getProjectId();
    }

    // Reads. Like the writes below, each one goes to the DAO itself and never through another
    // overridable method, so a repository may override any of them and still call super.

    public T load(K key) {
        return key == null ? null : dao.load(key);
    }

    public T getByKey(K key) {
        return key == null ? null : dao.load(key);
    }

    public T findById(K key) {
        return key == null ? null : dao.load(key);
    }

    public List<T> loadAll() {
        return dao.loadAll();
    }

    public List<T> queryAll() {
        return dao.loadAll();
    }

    public List<T> findAll() {
        return dao.loadAll();
    }

    public long count() {
        return dao.count();
    }

    public Cursor rawQuery(String sql, String[] args) {
        return dao.getDatabase().rawQuery(sql, args);
    }

    public void execSql(String sql, Object[] args) {
        SQLiteDatabase db = dao.getDatabase();
        if (args == null) {
            db.execSQL(sql);
        } else {
            db.execSQL(sql, args);
        }
    }

    // Writes: a single row is inserted, or replaced when its key is stored already.

    public void insert(T entity) {
        dao.insertOrReplace(entity);
    }

    public void insert(List<T> entities) {
        insertRows(entities);
    }

    /** Inserts the rows, replacing those already stored under the same keys (a list comes again on each sync). */
    public void insertList(List<T> entities) {
        replaceRows(entities);
    }

    public void insertAll(List<T> entities) {
        insertRows(entities);
    }

    public void insertOrReplace(T entity) {
        dao.insertOrReplace(entity);
    }

    public void insertOrUpdate(T entity) {
        dao.insertOrReplace(entity);
    }

    public void save(T entity) {
        dao.insertOrReplace(entity);
    }

    public void persist(T entity) {
        dao.insertOrReplace(entity);
    }

    public void save(List<T> entities) {
        replaceRows(entities);
    }

    public void insertOrUpdate(List<T> entities) {
        replaceRows(entities);
    }

    public void saveOrUpdate(T entity) {
        dao.insertOrReplace(entity);
    }

    public void upsert(T entity) {
        dao.insertOrReplace(entity);
    }

    public void insertOrReplaceList(List<T> entities) {
        replaceRows(entities);
    }

    public void insertOrReplaceInTx(List<T> entities) {
        replaceRows(entities);
    }

    public void insertOrUpdateAll(List<T> entities) {
        replaceRows(entities);
    }

    public void saveAll(List<T> entities) {
        replaceRows(entities);
    }

    public void saveList(List<T> entities) {
        replaceRows(entities);
    }

    public void saveOrUpdateList(List<T> entities) {
        replaceRows(entities);
    }

    public void upsertAll(List<T> entities) {
        replaceRows(entities);
    }

    public void update(T entity) {
        dao.update(entity);
    }

    public void update(List<T> entities) {
        updateRows(entities);
    }

    public void updateList(List<T> entities) {
        updateRows(entities);
    }

    public void updateAll(List<T> entities) {
        updateRows(entities);
    }

    public void updateInTx(List<T> entities) {
        updateRows(entities);
    }

    // Deletes.

    public void delete(T entity) {
        dao.delete(entity);
    }

    public void delete(List<T> entities) {
        deleteRows(entities);
    }

    public void deleteByKey(K key) {
        dao.deleteByKey(key);
    }

    public void deleteAll() {
        dao.deleteAll();
    }

    public void deleteAll(List<T> entities) {
        deleteRows(entities);
    }

    public void deleteInTx(List<T> entities) {
        deleteRows(entities);
    }

    private void insertRows(List<T> entities) {
        if (entities != null && !entities.isEmpty()) {
            dao.insertInTx(entities);
        }
    }

    private void replaceRows(List<T> entities) {
        if (entities != null && !entities.isEmpty()) {
            dao.insertOrReplaceInTx(entities);
        }
    }

    private void updateRows(List<T> entities) {
        if (entities != null && !entities.isEmpty()) {
            dao.updateInTx(entities);
        }
    }

    private void deleteRows(List<T> entities) {
        if (entities != null && !entities.isEmpty()) {
            dao.deleteInTx(entities);
        }
    }
}
