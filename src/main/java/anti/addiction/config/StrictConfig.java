/*
 * Immutable strict-mode settings made through the nested builder. The constructor copies the
 * builder's strictMode and notify into final fields, so changing the builder later does not alter
 * a config already built. Both flags default to true.
 */
package anti.addiction.config;

public class StrictConfig {
    public final boolean strictMode;
    public final boolean notify;

    /**
     * The builder's enabled value is not stored, so it has no effect on the built config.
     */
    public StrictConfig(Builder builder) {
        this.strictMode =builder.strictMode ;
        this.notify = builder.notify;
    }

    public boolean isStrictMode(){
       return strictMode;
    }

    public static class Builder{
        public boolean enabled = true;
        public boolean strictMode = true;
        public boolean notify = true;

        public StrictConfig build(){
            return new StrictConfig(this);
        }

        /**
         * setStrictMode and withStrictMode write the same field and both return the builder for
         * chaining, so either can be used.
         */
        public Builder setStrictMode(boolean strict){
            strictMode = strict;
            return this;
        }

        public Builder withStrictMode(boolean strict){
            strictMode = strict;
            return this;
        }

        public Builder withNotify(boolean notify){
            this.notify = notify;
            return this;
        }
    }
}
