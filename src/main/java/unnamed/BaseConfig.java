package unnamed;

//Stand-in for a library config base (unknown library): nothing of its own.
public abstract class BaseConfig
{
}
