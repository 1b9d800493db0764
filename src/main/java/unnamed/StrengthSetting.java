package unnamed;

//Stand-in for Guava MapMaker's key strength setting.
public interface StrengthSetting
{
}
