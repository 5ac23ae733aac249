/*
 * Generic single-table reader: each subclass passes a table name, a key column and a row type, and
 * both methods build SQL from these, run it through the injected JdbcTemplate and map columns onto
 * same-named bean properties. get fetches one row by key; queryPage derives its conditions from
 * the row type's properties and runs a count and then the page query over the same WHERE clause.
 */
package cn.com.qj.bff.service;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 单表查询：与列同名的参数为条件，fuzzy模糊匹配租户外的文本列，order按主键倒序，rows/page分页
 */
@RequiredArgsConstructor
public abstract class BaseService<T> {

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    /**
     * Table and key are spliced into the SQL text rather than bound as parameters.
     */
    private final String table;

    private final String key;

    private final Class<T> type;

    protected T get(Object id) {
        List<T> list = jdbcTemplate.query("SELECT * FROM " + table + " WHERE " + key + " = ?", new BeanPropertyRowMapper<>(type), id);
        // Returns null when no row matches; if several match, the first the database returns wins.
        return list.isEmpty() ? null : list.get(0);
    }

    protected SupQueryResult<T> queryPage(Map<String, Object> param) {
        // String.valueOf turns an absent key into "null", which parses as false, so fuzzy matching
        // is on only for the text true, in any case.
        boolean fuzzy = Boolean.parseBoolean(String.valueOf(param.get("fuzzy")));
        // The always-true start lets every condition be appended with AND.
        StringBuilder where = new StringBuilder(" WHERE 1 = 1");
        List<Object> args = new ArrayList<>();
        for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(type)) {
            // Only writable simple-typed properties whose names are keys in param become
            // conditions; a key present with a null value still gives "= ?" bound to null, which
            // matches no row.
            if (null == pd.getWriteMethod() || !BeanUtils.isSimpleValueType(pd.getPropertyType())
                    || !param.containsKey(pd.getName())) {
                continue;
            }
            // Example: with fuzzy=true, saleforecastCode=B becomes saleforecastCode LIKE '%' || ?
            // || '%' and matches AB1 and AB2, while tenantCode and non-string columns such as
            // dataState keep equality.
            boolean like = fuzzy && String.class == pd.getPropertyType() && !"tenantCode".equals(pd.getName());
            where.append(" AND ").append(pd.getName()).append(like ? " LIKE '%' || ? || '%'" : " = ?");
            args.add(param.get(pd.getName()));
        }
        SupQueryResult<T> result = new SupQueryResult<>();
        // Counted before ORDER BY and LIMIT are added, so total is every matching row, not the
        // page size.
        result.setTotal(jdbcTemplate.queryForObject("SELECT count(*) FROM " + table + where, Long.class, args.toArray()));
        String sql = "SELECT * FROM " + table + where;
        if (Boolean.parseBoolean(String.valueOf(param.get("order")))) {
            sql += " ORDER BY " + key + " DESC";
        }
        Object rows = param.get("rows");
        if (null != rows) {
            // Pages start at 1: rows=10, page=3 binds 10, 3, 10 and skips (3 - 1) * 10 = 20 rows;
            // without page the default 1 skips none.
            sql += " LIMIT ? OFFSET (? - 1) * ?";
            // Appended after the count ran, so the count query never sees these three arguments.
            args.addAll(Arrays.asList(rows, param.getOrDefault("page", 1), rows));
        }
        result.setList(jdbcTemplate.query(sql, new BeanPropertyRowMapper<>(type), args.toArray()));
        return result;
    }
}
