package naming;

/**
 * Makes a string usable as one file or folder name: characters outside letters, digits, '.',
 * '_' and '-' become '_'; an empty name becomes "_".
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    public static String toSafeFileName(String name) {
        if (name == null || name.isEmpty()) {
            return "_";
        }
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Only ASCII letters and digits count, so "é/x" becomes "__x".
            boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '_' || c == '-';
            sb.append(ok ? c : '_');
        }
        String safe = sb.toString();
        // "." and ".." pass the filter but would name the current and parent folder, so they
        // become "_" too.
        return safe.equals(".") || safe.equals("..") ? "_" : safe;
    }
}
