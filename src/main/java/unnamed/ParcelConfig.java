package unnamed;

public final class ParcelConfig extends BaseConfig2 {
    public ParcelConfig(ConfigData source) {
        super(source);
    }
}
