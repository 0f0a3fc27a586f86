/*
 * Turns a cache key and unique id into an int id: the two are formatted into text, digested with
 * downloader.Utils.digest, and the hashCode of the result is returned, while convertId delegates
 * to generateId.
 */
package keyhash;

/**
 * 哈希实现
 */
public class KeyHasher implements downloader.Components.IdGenerator {
    @Override
    public int generateId(String cacheKey, String uniqueId, boolean isImpression) {
        // Impression ids use a separate pattern ending in "@dir".
        return !isImpression
                ? downloader.Utils.digest(downloader.Utils.format("%sp%s", cacheKey, uniqueId)).hashCode()
                : downloader.Utils.digest(downloader.Utils.format("%sp%s@dir", cacheKey, uniqueId)).hashCode();
    }

    @Override
    public int convertId(int userGroup, String cacheKey, String uniqueId, boolean isImpression) {
        // 忽略传入的 int，直接调用 generateId 原样输出
        return generateId(cacheKey,uniqueId,isImpression);
    }
}
