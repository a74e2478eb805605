package org.zalremex.invseparate;

/**
 * Shared constants and utilities for the InvSeparate protocol.
 * InvSeparate 协议共享常量与工具类。
 *
 * <h3>Protocol details / 协议细节</h3>
 * <ul>
 *   <li>Plugin messaging channel / 插件消息频道: {@code invseparate:handshake}</li>
 *   <li>MC handshake format / MC 握手格式: {@code hostname\0identifier} (serverAddress field)</li>
 *   <li>Separator / 分隔符: {@code \0} (NULL byte)</li>
 * </ul>
 */
public final class InvSeparateProtocol {

    /**
     * Separator between hostname and identifier in the MC handshake serverAddress field.
     * MC 握手 serverAddress 字段中分隔主机名与标识符的分隔符。
     */
    public static final char SEPARATOR = '\0';

    /**
     * Plugin messaging channel identifier.
     * 插件消息频道标识。
     */
    public static final String CHANNEL_ID = "invseparate:handshake";

    /**
     * Throwing, not just being private, also stops instantiation through reflection.
     */
    private InvSeparateProtocol() {
        throw new UnsupportedOperationException("Utility class");
    }

    /**
     * Extracts the identifier portion from a handshake serverAddress.
     * 从握手 serverAddress 字段中提取标识符部分。
     *
     * <p>Expected format / 预期格式: {@code hostname\0identifier}</p>
     *
     * @param serverAddress the raw serverAddress from the MC handshake / MC 握手的原始 serverAddress
     * @return the identifier, or {@code null} if not present / 标识符，不存在则返回 null
     */
    public static String extractIdentifier(String serverAddress) {
        if (serverAddress == null) {
            return null;
        }
        int idx = serverAddress.indexOf(SEPARATOR);
        // Needs at least one character after the first separator, so "host\0" yields null rather
        // than an empty identifier. For "a\0b", idx is 1 and the length is 3, so "b" is returned.
        // Any later NUL bytes stay inside the identifier.
        if (idx >= 0 && idx < serverAddress.length() - 1) {
            return serverAddress.substring(idx + 1);
        }
        return null;
    }

    /**
     * Extracts the clean hostname portion (before the separator).
     * 提取干净的主机名部分（分隔符之前）。
     *
     * @param serverAddress the raw serverAddress / 原始 serverAddress
     * @return the hostname without identifier / 不含标识符的主机名
     */
    public static String extractCleanHostname(String serverAddress) {
        if (serverAddress == null) {
            return null;
        }
        int idx = serverAddress.indexOf(SEPARATOR);
        // Only the first separator counts. With no separator, the input comes back unchanged.
        if (idx >= 0) {
            return serverAddress.substring(0, idx);
        }
        return serverAddress;
    }

    /**
     * Builds a serverAddress string with identifier appended.
     * 构建包含标识符的 serverAddress 字符串。
     *
     * @param hostname   clean hostname / 干净主机名
     * @param identifier identifier (e.g., modpack id) / 标识符（如整合包 ID）
     * @return the combined serverAddress / 组合后的 serverAddress
     */
    public static String buildAddress(String hostname, String identifier) {
        // Null or empty identifiers add no separator. For a hostname without a NUL,
        // extractIdentifier on the result then returns null.
        if (identifier == null || identifier.isEmpty()) {
            return hostname;
        }
        return hostname + SEPARATOR + identifier;
    }
}
