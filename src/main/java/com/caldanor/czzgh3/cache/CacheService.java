package com.caldanor.czzgh3.cache;

/**
 * 数据缓存接口
 *
 */
public interface CacheService<E> {
    /**
     * 添加缓存
     * @param key   唯一标识
     * @param data  数据
     * @return 失败返回null，成功返回本地路径
     */
    public String put(String key, E data);

    /**
     * 获取缓存,
     * @param key 唯一标识
     * @return 缓存实体E
     */
    public E get(String key);

    /**
     * 移除缓存
     * @param key 唯一标识
     */
    public void remove(String key);

    /**
     * 清空缓存
     */
    public void clear();

}
