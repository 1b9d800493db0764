package unnamed;

//Stand-in for kotlin CoroutineContext: the context a dispatcher is handed with each task.
public interface ExecutionContext
{
}
