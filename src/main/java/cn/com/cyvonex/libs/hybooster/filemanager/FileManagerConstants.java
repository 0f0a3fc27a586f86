/*
 * An empty final class with no fields, methods or explicit constructor.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

public final class FileManagerConstants {
}
