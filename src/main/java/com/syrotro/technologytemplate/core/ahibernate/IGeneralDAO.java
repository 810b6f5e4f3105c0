package com.syrotro.technologytemplate.core.ahibernate;

/**
 * 通用DAO：按实体类的javax.persistence注解（@Table、@Column、@Id）增删改
 */
public interface IGeneralDAO {

    /**
     * 插入一条记录，@GeneratedValue的主键为空时由数据库生成并回填
     */
    <T> long insertBO(Class<T> clazz, T bo);

    /**
     * 按主键更新一条记录
     */
    <T> int updateBO(Class<T> clazz, T bo);

    /**
     * 按主键删除一条记录
     */
    <T> int deleteBO(Class<T> clazz, T bo);

    /**
     * 删除表中所有记录
     */
    <T> int deleteAll(Class<T> clazz);
}
