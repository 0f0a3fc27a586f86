/*
 * Holds two mutable strings, text and label, both starting empty; getInstance returns one shared
 * object, created when the nested holder class first loads.
 */
package app.config;

public class Config2 {

    public String text = "";
    public String label = "";

    public Config2() {

    }

    public static Config2 getInstance() {
        return Config2.InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static Config2 instance = new Config2();

        public static Config2 getInstance() {
            return instance;
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setText(String text) {
        this.text = text;
    }
}
