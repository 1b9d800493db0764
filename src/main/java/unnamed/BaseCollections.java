package unnamed;

//Stand-in for the Kotlin collections facade base class: statics only, nothing of its own.
public abstract class BaseCollections
{
}
