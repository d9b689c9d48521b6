/*
 * Declares generic table-level data operations that take table and column names as plain strings:
 * existence checks, deletes by key or field value, row counts, a table existence check and
 * creating one table by copying another.
 */
package com.common.data.dao;

public interface BaseDao {
	boolean existsId(String tableName, Integer id);

	boolean existsPrimaryKeys(String tablesName, String[] keyIds, Object[] keys);

	boolean isExists(String tableName, String fieldName, Object fieldValue);

	int delete(String tableName, String keyId, Object[] keys);

	int deleteByFieldValue(String tableName, String fieldName, Object fieldValue);

	int getCount(String tableName);

	int getCountByFieldValue(String tableName, String fieldName,Object fieldValue);

	boolean tableExist(String dbName, String tableName);

	boolean createTableByCopy(String dest, String src);

}
