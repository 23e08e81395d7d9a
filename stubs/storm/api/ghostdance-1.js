{"version": "1.0.0", "script": "// Placeholder served by the Storm stand-in: it is not the real passcode validator macro."}
