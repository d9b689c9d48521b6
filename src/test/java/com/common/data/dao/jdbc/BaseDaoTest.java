package com.common.data.dao.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cms.admin.TestDatabase;
import com.common.data.dao.BaseDao;

import java.util.List;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * The table helpers on the MariaDB test database, through a DAO bean of the root context.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class BaseDaoTest {
	@Autowired
	@Qualifier("softConfigDao")
	private BaseDao baseDao;
	@Autowired
	private DataSource dataSource;

	@BeforeClass
	public static void resetDatabase() throws Exception {
		TestDatabase.reset();
	}

	@Test
	public void tableExist() {
		assertTrue(baseDao.tableExist("cms_test", "t_user"));
		assertFalse(baseDao.tableExist("cms_test", "t_missing"));
		assertFalse(baseDao.tableExist("", "t_user"));
	}

	@Test
	public void createTableByCopyMakesAnEmptyTableWithTheSourceColumns() {
		assertTrue(baseDao.createTableByCopy("t_soft_copy", "t_soft"));
		assertTrue(baseDao.tableExist("cms_test", "t_soft_copy"));
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		assertEquals(0, baseDao.getCount("t_soft_copy"));
		String columns = "select column_name from information_schema.columns where table_schema = 'cms_test' and table_name = ? order by ordinal_position";
		List<String> copied = jdbc.queryForList(columns, String.class, "t_soft_copy");
		assertEquals(jdbc.queryForList(columns, String.class, "t_soft"), copied);
		assertEquals(3, copied.size());
	}
}
