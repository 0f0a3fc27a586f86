package app.util;

/**
 * Simple static method to be called at the start of your own methods to verify correct arguments.
 * This allows constructs such as
 *
 * <pre class="code"><code class="java">
 * if (count <= 0) {
 *   throw new IllegalArgumentException(&quot;must be positive: &quot; + count);
 * }</code></pre>
 *
 * to be replaced with the more compact
 *
 * <pre class="code"><code class="java">
 * checkArgument(count > 0, &quot;must be positive: %s&quot;, count);</code></pre>
 *
 * Note that the sense of the expression is inverted; with {@code Preconditions} you declare what
 * you expect to be <i>true</i>, just as you do with an {@code assert} or a
 * JUnit {@code assertTrue()} call.
 */
public class Preconditions {

    /**
     * The message is built with String.format only on failure, so the common passing path pays no
     * formatting cost. A template with no matching args, or a bad format, throws from
     * String.format instead.
     */
    public  static void checkArgument(
            boolean expression,
            String errorMessageTemplate,
            Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

}
